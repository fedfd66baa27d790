package com.example.hideandseek.network;

import com.example.hideandseek.HideAndSeekMod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C -> S: the ability a hider picked ("shrink" or "disguise"). */
public final class SelectAbilityC2SPacket {

    private final String ability;

    public SelectAbilityC2SPacket(String ability) {
        // Null becomes an empty string because encode cannot write null.
        this.ability = ability != null ? ability : "";
    }

    public static SelectAbilityC2SPacket decode(FriendlyByteBuf buf) {
        // The 256 limit must match encode. A longer string fails to decode.
        return new SelectAbilityC2SPacket(buf.m_130136_(256));
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(ability, 256);
    }

    public static void handle(SelectAbilityC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        // No sender, so there is no player to apply the choice to. The packet is dropped but
        // marked handled.
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        // The game checks the phase and whether the sender is a hider, so no check is made here.
        ctx.enqueueWork(() -> HideAndSeekMod.GAME.handleAbilityChoice(sender, msg.ability));
        ctx.setPacketHandled(true);
    }
}
