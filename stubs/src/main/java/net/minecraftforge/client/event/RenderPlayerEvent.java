// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class RenderPlayerEvent extends Event {
    private final Player player;
    private final PoseStack poseStack;
    private final MultiBufferSource buffer;

    public RenderPlayerEvent(Player player, PoseStack poseStack, MultiBufferSource buffer) {
        this.player = player;
        this.poseStack = poseStack;
        this.buffer = buffer;
    }

    public Player getEntity() { return player; }

    public PoseStack getPoseStack() { return poseStack; }

    public MultiBufferSource getMultiBufferSource() { return buffer; }

    @Cancelable
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PoseStack poseStack, MultiBufferSource buffer) { super(player, poseStack, buffer); }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, PoseStack poseStack, MultiBufferSource buffer) { super(player, poseStack, buffer); }
    }
}
