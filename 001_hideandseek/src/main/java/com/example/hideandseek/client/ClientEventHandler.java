package com.example.hideandseek.client;

import com.example.hideandseek.scale.ScaleManager;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Draws every player at its ScaleManager scale. Registered as a class on the Forge event bus by
 * HideAndSeekMod on a physical client only, so the handlers are static.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientEventHandler {

    /**
     * Entity ids whose pose was pushed in Pre and still needs the pop in Post. The pop follows
     * this record instead of reading the scale again, because on an integrated server the server
     * thread can change the shared scale between the two events, and an unmatched pop would break
     * the pose stack.
     */
    private static final Set<Integer> pushed = new HashSet<>();

    private ClientEventHandler() {}

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        // Only a scale other than 1.0 pushes, so unscaled players leave the stack untouched and
        // get no pop in Post.
        float scale = ScaleManager.getScale(event.getEntity());
        if (scale != 1.0f) {
            PoseStack poseStack = event.getPoseStack();
            // The render origin is at the player's feet, so scaling about it keeps the feet on
            // the ground.
            poseStack.m_85836_();
            poseStack.m_85841_(scale, scale, scale);
            // Keyed by entity id, so each Pre push is matched by the Post for the same entity.
            pushed.add(event.getEntity().m_19879_());
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // remove returns true only when Pre pushed for this entity, so nothing is popped twice.
        if (pushed.remove(event.getEntity().m_19879_())) {
            event.getPoseStack().m_85849_();
        }
    }
}
