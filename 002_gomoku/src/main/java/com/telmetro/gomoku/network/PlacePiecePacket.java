/*
 * Places a black or white piece on a board cell at a client's request, charging it to the piece
 * item in the hand the client names. The cell coordinates travel as single bytes and the piece as
 * a code, 1 for black and 2 for white. The server handler checks the sender, the loaded position
 * and the distance. It then checks that the named hand holds the piece matching that code and that
 * the cell is empty, and only then writes the cell and takes one item.
 */
package com.telmetro.gomoku.network;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.registry.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

/** Client -> Server: request to place a piece at cell (x,z) of the Board. */
public record PlacePiecePacket(BlockPos pos, int x, int z, byte piece, boolean mainHand) {
    public static void encode(PlacePiecePacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        // writeByte keeps only the low 8 bits and decode reads them unsigned, so cells 0 to 255
        // round-trip; a cell of 15 arrives as 15.
        buf.writeByte(msg.x);
        buf.writeByte(msg.z);
        buf.writeByte(msg.piece);
        buf.writeBoolean(msg.mainHand);
    }

    public static PlacePiecePacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        int x = buf.readUnsignedByte();
        int z = buf.readUnsignedByte();
        byte piece = buf.readByte();
        boolean mainHand = buf.readBoolean();
        return new PlacePiecePacket(pos, x, z, piece, mainHand);
    }

    public static void handle(PlacePiecePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            Level level = player.m_9236_();
            if (!level.m_46749_(msg.pos)) return;
            // 64 is a squared distance, so the player must be within 8 blocks of the block centre.
            if (player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) > 64.0) return;

            BlockEntity be = level.m_7702_(msg.pos);
            if (be instanceof BoardBlockEntity board) {
                // Validate the stack consumed from the correct hand and type
                InteractionHand hand = msg.mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                ItemStack stack = player.m_21120_(hand);
                // expected stays 0 when the hand holds neither piece item, so an empty hand or any
                // other item rejects the packet. A mismatch also rejects it, such as a black piece
                // in hand with piece code 2.
                byte expected = 0;
                if (stack.m_150930_(ModItems.PIECE_BLACK_ITEM.get())) expected = 1;
                if (stack.m_150930_(ModItems.PIECE_WHITE_ITEM.get())) expected = 2;
                if (expected == 0 || expected != msg.piece) return;

                // Ensure the cell is empty
                if (!board.isEmpty(msg.x, msg.z)) return;
                board.setCell(msg.x, msg.z, msg.piece);
                // Creative players place without using up the stack, and everyone else loses one
                // piece from the hand that was checked.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
