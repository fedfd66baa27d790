// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = 10 << 16;
}
