// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) { this.image = image; }

    /** read: a PNG; fails on anything else */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not an image");
        return new NativeImage(image);
    }

    public BufferedImage image() { return image; }

    /**
     * This does nothing here, while the real close frees native memory.
     */
    @Override
    public void close() {}
}
