// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The stand-in draws nothing: it records what it is asked to draw (blocks, vertices, text) as
     * lines of text, in world or GUI units after the pose.
     */
    class BufferSource implements MultiBufferSource {
        private final List<String> drawn = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                private Vector3f pos;
                private int color;

                @Override
                public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                    pos = pose.transformPosition(new Vector3f(x, y, z));
                    return this;
                }

                @Override
                public VertexConsumer m_6122_(int r, int g, int b, int a) {
                    color = a << 24 | r << 16 | g << 8 | b;
                    return this;
                }

                // Normals are ignored; only position and colour are recorded.
                @Override
                public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }

                @Override
                public void m_5752_() { record(type + " vertex " + format(pos) + String.format(" #%08X", color)); }
            };
        }

        /** endBatch: what was recorded is done with */
        public void m_109911_() { drawn.clear(); }

        public void record(String line) { drawn.add(line); }

        public List<String> drawn() { return drawn; }

        public static String format(Vector3f v) {
            return String.format(Locale.ROOT, "(%.3f, %.3f, %.3f)", v.x, v.y, v.z);
        }
    }
}
