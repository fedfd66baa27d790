// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.material;

/**
 * Only four colours, each without the game's id.
 */
public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283825_ = new MapColor(0x8F7748);
    public static final MapColor f_283927_ = new MapColor(0x191919);
    public static final MapColor f_283811_ = new MapColor(0xFFFFFF);

    public final int f_283871_;

    private MapColor(int col) { this.f_283871_ = col; }
}
