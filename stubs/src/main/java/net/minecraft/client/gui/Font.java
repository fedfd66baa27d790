// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.gui;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

/** Fixed advances: 6 pixels a glyph, 9 for wide (CJK) glyphs; lines 9 pixels high. */
public class Font {

    /** width */
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) width += text.charAt(i) < 0x2E80 ? 6 : 9;
        return width;
    }

    /** drawInBatch: records the text where the pose puts it */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
            MultiBufferSource buffer, DisplayMode mode, int background, int light) {
        if (buffer instanceof MultiBufferSource.BufferSource recorder) {
            Vector3f at = pose.transformPosition(new Vector3f(x, y, 0));
            recorder.record("text \"" + text.getString() + "\" at " + MultiBufferSource.BufferSource.format(at)
                    + String.format(" #%08X", color));
        }
        // The host adds one pixel here when shadow is set.
        return (int) x + m_92895_(text.getString());
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
