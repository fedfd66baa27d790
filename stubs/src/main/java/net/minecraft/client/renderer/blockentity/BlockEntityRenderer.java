// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
    /** render */
    void m_6922_(T be, float partialTick, PoseStack pose, MultiBufferSource buffer, int light, int overlay);
}
