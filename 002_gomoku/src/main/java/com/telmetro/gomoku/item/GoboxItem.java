/*
 * Lets a Gobox item be put onto an existing Board as a Gobox held by the board, instead of being
 * placed as a separate block. Clicks on any other block place it normally. The hit point is turned
 * into board-local coordinates and handed to the board entity on the server only.
 */
package com.telmetro.gomoku.item;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GoboxItem extends BlockItem {
    public GoboxItem(Item.Properties properties) {
        super(ModBlocks.GOBOX.get(), properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        BlockState state = level.m_8055_(pos);

        // Only intercept when clicking on the Board block
        if (state.m_60713_(ModBlocks.BOARD.get())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof BoardBlockEntity board) {
                // Subtracting the block's corner gives a position inside the block, roughly 0 to
                // 1; a hit at x = -9.7 on the block at x = -10 gives 0.3.
                float localX = (float) (ctx.m_43720_().f_82479_ - pos.m_123341_());
                float localZ = (float) (ctx.m_43720_().f_82481_ - pos.m_123343_());
                boolean added = false;
                if (!level.f_46443_) {
                    added = board.addGobox(localX, localZ);
                    // Only a successful add costs an item, and players with instant building keep
                    // theirs.
                    if (added && ctx.m_43723_() != null && !ctx.m_43723_().m_150110_().f_35937_) {
                        ctx.m_43722_().m_41774_(1);
                    }
                }
                // The click is claimed on both sides even when the add fails, so a Board never
                // gets an ordinary Gobox block placed against it. The client gets a success result
                // and the server a consume result.
                return InteractionResult.m_19078_(level.f_46443_);
            }
        }

        // Fallback: allow normal block placement when not clicking a Board
        return super.m_6225_(ctx);
    }
}
