// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.block;

/**
 * The game's SoundType holds volume, pitch and sound events, not a name.
 */
public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56736_ = new SoundType("wood");

    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
