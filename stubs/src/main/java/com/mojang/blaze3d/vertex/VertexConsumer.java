// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /** vertex, transformed by the pose matrix */
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

    /** color */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** normal, transformed by the normal matrix */
    VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z);

    /** endVertex */
    void m_5752_();
}
