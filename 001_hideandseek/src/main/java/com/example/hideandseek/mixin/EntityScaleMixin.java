package com.example.hideandseek.mixin;

import com.example.hideandseek.scale.ScaleManager;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales eye height so the player's view height matches the model scale.
 * Eye height applies to all entities (not just players).
 */
@Mixin(Entity.class)
public abstract class EntityScaleMixin {

    /**
     * Scales the value after the vanilla method returns, so any pose-specific eye height is kept
     * and only multiplied.
     */
    @Inject(method = "m_20192_()F", at = @At("RETURN"), cancellable = true)
    private void hideandseek$scaleEyeHeight(CallbackInfoReturnable<Float> cir) {
        float scale = ScaleManager.getScale((Entity) (Object) this);
        if (scale != 1.0f) {
            // Example: a base eye height of 1.62 at scale 0.5 gives 0.81. Skipping scale 1.0
            // leaves unscaled entities untouched.
            cir.setReturnValue(cir.getReturnValue() * scale);
        }
    }
}
