package com.example.hideandseek.mixin;

import com.example.hideandseek.scale.ScaleManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales player entity dimensions (hitbox) based on the player's
 * scale registered in {@link ScaleManager}.
 * This makes the collision box match the visual model size.
 *
 * <p>{@code Player.m_6972_(Pose)} returns the {@link EntityDimensions} for a pose.
 * We scale the returned dimensions to match the scaled visual model.
 */
@Mixin(Player.class)
public abstract class PlayerScaleMixin {

    /**
     * Hooks the return of the per-pose dimensions getter, so standing, crouching and swimming
     * boxes are all scaled the same way.
     */
    @Inject(method = "m_6972_", at = @At("RETURN"), cancellable = true)
    private void hideandseek$scaleDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        // The double cast is needed because the mixin class is not a Player to the compiler,
        // though at runtime it is merged into one.
        Entity self = (Entity) (Object) this;
        float scale = ScaleManager.getScale(self);
        if (scale != 1.0f) {
            EntityDimensions original = cir.getReturnValue();
            // Width and height are both multiplied; at scale 0.5 a 0.6 by 1.8 box becomes 0.3 by
            // 0.9.
            cir.setReturnValue(original.m_20388_(scale));
        }
    }
}
