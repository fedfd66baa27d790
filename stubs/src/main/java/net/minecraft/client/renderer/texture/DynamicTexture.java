// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    /** getPixels: null once closed */
    public NativeImage m_117991_() { return pixels; }

    @Override
    public void close() { pixels = null; }
}
