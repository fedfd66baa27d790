// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    /** Points the camera as the local player looks (yaw, pitch in degrees). */
    public void prepare(float yRot, float xRot) {
        cameraOrientation.rotationYXZ((float) Math.toRadians(-yRot + 180), (float) Math.toRadians(-xRot), 0);
    }

    /** cameraOrientation */
    public Quaternionf m_253208_() { return cameraOrientation; }
}
