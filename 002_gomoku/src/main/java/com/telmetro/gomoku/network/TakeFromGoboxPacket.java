/*
 * Hands a player one piece from a Gobox on a board. The client sends only the board position and
 * the Gobox index, and the server decides the colour from what the board entity returns. The
 * handler requires a sender with both hands empty, a non-negative index, a loaded position and a
 * distance of at most 8 blocks. It then asks the board to remove one piece and builds the matching
 * item.
 */
package com.telmetro.gomoku.network;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/** Client -> Server: take a single piece from a Gobox into empty hands. */
public record TakeFromGoboxPacket(BlockPos pos, int index) {
    public static void encode(TakeFromGoboxPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130130_(msg.index);
    }

    public static TakeFromGoboxPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        int index = buf.m_130242_();
        return new TakeFromGoboxPacket(pos, index);
    }

    public static void handle(TakeFromGoboxPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            // Both the main hand and the off hand must be empty, otherwise nothing is taken.
            if (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_()) return;
            if (msg.index < 0) return;

            Level level = player.m_9236_();
            if (!level.m_46749_(msg.pos)) return;
            // As in the other board packets, 64 is a squared distance, which is 8 blocks from the
            // block centre.
            if (player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) > 64.0) return;

            BlockEntity be = level.m_7702_(msg.pos);
            if (be instanceof BoardBlockEntity board) {
                // A result of 0 means nothing was removed. A result of 1 gives a black piece, and
                // any other non-zero value gives a white piece.
                byte type = board.tryTakeOneFromGobox(msg.index);
                if (type == 0) return;
                ItemStack out = type == 1 ? new ItemStack(ModItems.PIECE_BLACK_ITEM.get()) : new ItemStack(ModItems.PIECE_WHITE_ITEM.get());
                // If the inventory cannot take the piece, it is dropped into the world at the
                // player instead.
                if (!player.m_36356_(out)) {
                    player.m_36176_(out, false);
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
