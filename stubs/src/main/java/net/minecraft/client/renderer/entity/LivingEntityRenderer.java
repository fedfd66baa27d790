// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

/** Only a target for mixins: the stand-in weaves none and draws no entity models. */
public abstract class LivingEntityRenderer<T extends LivingEntity> {
    /** render */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {}
}
