package com.example.hideandseek.network;

import com.example.hideandseek.HideAndSeekMod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C -> S: a player's vote in the map vote, by map name. */
public final class VoteMapC2SPacket {

    private final String mapName;

    public VoteMapC2SPacket(String mapName) {
        // Null becomes an empty string so encode never writes null.
        this.mapName = mapName != null ? mapName : "";
    }

    public static VoteMapC2SPacket decode(FriendlyByteBuf buf) {
        // The 256 limit must match encode.
        return new VoteMapC2SPacket(buf.m_130136_(256));
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(mapName, 256);
    }

    public static void handle(VoteMapC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        // No sender, so there is no voter. The packet is dropped but marked handled.
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        // handleVote ignores votes when no vote is open and votes for unknown maps.
        ctx.enqueueWork(() -> HideAndSeekMod.GAME.handleVote(sender, msg.mapName));
        ctx.setPacketHandled(true);
    }
}
