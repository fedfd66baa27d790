// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    /**
     * Releases nothing here.
     */
    @Override
    public void close() {}
}
