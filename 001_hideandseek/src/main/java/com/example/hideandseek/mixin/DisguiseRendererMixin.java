package com.example.hideandseek.mixin;

import com.example.hideandseek.disguise.DisguiseManager;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into LivingEntityRenderer to replace the model/texture of disguised Hiders
 * with the specified block's rendering.
 *
 * When a disguise is active, the entity is not rendered normally — instead,
 * the target block is rendered in its place.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class DisguiseRendererMixin {

    /**
     * Runs at the head of the living-entity render call so the block can stand in before any model
     * is drawn; cancelling later would leave the normal model already queued.
     */
    @Inject(method = "m_7392_(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("HEAD"), cancellable = true)
    private void hideandseek$renderAsBlock(LivingEntity entity, float entityYaw, float partialTick,
                                            PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        // Only apply for player entities
        if (!(entity instanceof Player)) return;
        // Check if this entity has an active disguise
        ResourceLocation blockId = DisguiseManager.getDisguise(entity);
        // A null id means no disguise, so the player renders normally and nothing is cancelled.
        if (blockId == null) return;

        // Resolve the block and get its default state
        Block block = BuiltInRegistries.f_256975_.m_7745_(blockId);
        // Only the default state is used, so rotated or variant block states are never shown for a
        // disguise.
        BlockState blockState = block.m_49966_();

        // Skip rendering if the block is invisible (air, etc.)
        if (blockState.m_60799_() == RenderShape.INVISIBLE) return;

        // Render the block at the entity's position, centered
        poseStack.m_85836_();

        // Offset to center the block at the entity's position
        poseStack.m_85837_(-0.5, 0.0, -0.5);

        // Get the block render dispatcher and render the block state
        BlockRenderDispatcher blockRenderer = Minecraft.m_91087_().m_91289_();
        // Reuses the entity's packed light and the plain overlay so the block is lit like the
        // player instead of flashing with hurt tint.
        blockRenderer.m_110912_(blockState, poseStack, buffer, packedLight, OverlayTexture.f_118083_);

        // The pop must pair with the push above; returning between them would leave the pose stack
        // offset for every later render.
        poseStack.m_85849_();

        // Cancel the default entity model rendering
        ci.cancel();
    }
}
