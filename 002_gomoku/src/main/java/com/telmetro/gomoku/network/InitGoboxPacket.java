/*
 * Carries a Gobox colour choice from the client to the server, where the board entity sets the
 * type and fills that Gobox. The wire layout is position, index as a variable-length int, then the
 * type byte, and decode must read in that same order. The handler drops the request unless the
 * sender exists, the index is non-negative, the type is 1 or 2, the position is loaded and the
 * player is within 8 blocks of it.
 */
package com.telmetro.gomoku.network;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/** Client -> Server: set a Gobox's piece color and fill it. */
public record InitGoboxPacket(BlockPos pos, int index, byte type) {
    public static void encode(InitGoboxPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130130_(msg.index);
        buf.writeByte(msg.type);
    }

    public static InitGoboxPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        int index = buf.m_130242_();
        byte type = buf.readByte();
        return new InitGoboxPacket(pos, index, type);
    }

    public static void handle(InitGoboxPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            if (msg.index < 0) return;
            if (msg.type != 1 && msg.type != 2) return;

            Level level = player.m_9236_();
            if (!level.m_46749_(msg.pos)) return;
            // 64 is compared against a squared distance, so the limit is 8 blocks from the block
            // centre; a player 9 blocks away (81) is refused.
            if (player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) > 64.0) return;

            BlockEntity be = level.m_7702_(msg.pos);
            if (be instanceof BoardBlockEntity board) {
                board.setGoboxTypeAndFill(msg.index, msg.type);
            }
        });
        // The packet is marked handled at once, and the checks above run later when the queued
        // work executes on the server thread.
        ctx.setPacketHandled(true);
    }
}
