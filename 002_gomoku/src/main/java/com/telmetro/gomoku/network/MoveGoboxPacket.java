/*
 * Moves one Gobox on a board to a board-local position requested by the client. The block position
 * and a variable-length index are written first, then the two floats, and decode reads them back
 * in the same order. On the server the request passes the same sender, index, loaded-chunk and
 * distance checks as the other board packets. Only then are the coordinates clamped and handed to
 * the board entity.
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

/** Client -> Server: move a Gobox to a local position on the board, clamped near its bounds. */
public record MoveGoboxPacket(BlockPos pos, int index, float x, float z) {
    public static void encode(MoveGoboxPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130130_(msg.index);
        buf.writeFloat(msg.x);
        buf.writeFloat(msg.z);
    }

    public static MoveGoboxPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        int index = buf.m_130242_();
        float x = buf.readFloat();
        float z = buf.readFloat();
        return new MoveGoboxPacket(pos, index, x, z);
    }

    public static void handle(MoveGoboxPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            if (msg.index < 0) return;
            Level level = player.m_9236_();
            if (!level.m_46749_(msg.pos)) return;
            // The limit compares a squared distance, so 64 allows up to 8 blocks from the block
            // centre.
            if (player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) > 64.0) return;

            BlockEntity be = level.m_7702_(msg.pos);
            if (be instanceof BoardBlockEntity board) {
                // Coordinates are board-local, with 0 to 1 spanning the block, and may overhang by
                // a quarter block on each side. A requested x of 2.0 becomes 1.25, -1.0 becomes
                // -0.25, and 0.6 stays as is.
                float x = Math.max(-0.25f, Math.min(1.25f, msg.x));
                float z = Math.max(-0.25f, Math.min(1.25f, msg.z));
                board.moveGobox(msg.index, x, z);
            }
        });
        // Handled is set at once; the checks and the move run when the queued work executes.
        ctx.setPacketHandled(true);
    }
}
