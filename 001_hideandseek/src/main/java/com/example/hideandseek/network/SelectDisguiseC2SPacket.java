package com.example.hideandseek.network;

import com.example.hideandseek.disguise.DisguiseManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.NetworkEvent;

/** C -> S: the block a player picked from the random disguise screen. */
public final class SelectDisguiseC2SPacket {

    private final String blockId;

    public SelectDisguiseC2SPacket(String blockId) {
        // Null becomes an empty string so encode never writes null.
        this.blockId = blockId != null ? blockId : "";
    }

    public static SelectDisguiseC2SPacket decode(FriendlyByteBuf buf) {
        // The 256 limit here must equal the one in encode.
        return new SelectDisguiseC2SPacket(buf.m_130136_(256));
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(blockId, 256);
    }

    public static void handle(SelectDisguiseC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        // Without a sender there is no player to disguise. The packet is dropped but marked
        // handled.
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        // The block is resolved and applied inside enqueueWork, so the disguise changes on the
        // server main thread rather than the network thread.
        ctx.enqueueWork(() -> {
            // Ids that do not parse, and ids that resolve to air, give a null block and are
            // ignored without telling the player.
            Block block = DisguiseManager.resolveBlock(ResourceLocation.m_135820_(msg.blockId));
            if (block != null) {
                DisguiseManager.setDisguise(sender, block);
            }
        });
        ctx.setPacketHandled(true);
    }
}
