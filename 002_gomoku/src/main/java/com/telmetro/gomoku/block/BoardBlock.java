/*
 * Defines a thin board block that owns a BoardBlockEntity and turns a click into one of two
 * actions. A click near a gobox can put a held piece into it. A sneaking click with an empty hand
 * clears the grid cell under the hit point. m_6227_ converts the hit point to block-local x and z
 * and asks the entity for the nearest gobox within GOBOX_PICK_RADIUS; only when none is near, or
 * the held item is not a piece, does control reach the grid path. Item stacks built by m_7397_
 * carry saveCellsTag data, and m_6402_ feeds it back through loadCellsTag, so board contents
 * survive being picked and placed.
 */
package com.telmetro.gomoku.block;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.board.BoardGrid;
import com.telmetro.gomoku.registry.ModBlockEntities;
import com.telmetro.gomoku.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class BoardBlock extends Block implements EntityBlock {

    /**
     * One sixteenth of a block tall over the full footprint; both shape methods below return it.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);

    // Gobox 放置的“选择半径”(格为单位)
    // 说明：这里不是判断“棋盘交叉点”，而是判断玩家准星命中的位置距离哪个 Gobox 的位置更近；
    // 只有最近的那个盒子落在阈值内才放置。
    // 约 0.18 格 ≈ 2.9 像素。
    private static final float GOBOX_PICK_RADIUS = 0.18f;

    public BoardBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each block gets its own entity, which holds all cell and gobox state.
        return new BoardBlockEntity(pos, state);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // When the entity is present, the stack carries its cells and goboxes tagged with the
        // BOARD entity type; otherwise it is a plain stack.
        ItemStack stack = new ItemStack(this.m_5456_());
        if (level.m_7702_(pos) instanceof BoardBlockEntity be) {
            BlockItem.m_186338_(stack, ModBlockEntities.BOARD.get(), be.saveCellsTag());
        }
        return stack;
    }

    // 放置时从物品携带的方块实体数据恢复棋盘：只在原有方块实体中更新棋盘数据
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Runs only where level.f_46443_ is false; stacks without entity data keep the new
        // entity's empty board.
        super.m_6402_(level, pos, state, placer, stack);
        if (level.f_46443_) return;
        CompoundTag tag = BlockItem.m_186336_(stack);
        if (tag == null) return;
        if (level.m_7702_(pos) instanceof BoardBlockEntity be) {
            be.loadCellsTag(tag);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        // Without a BoardBlockEntity there is no board to act on, so the click passes.
        if (!(level.m_7702_(pos) instanceof BoardBlockEntity be)) return InteractionResult.PASS;

        // Subtracting the block origin leaves in-block coordinates, roughly 0 to 1; the hit's y is
        // ignored and only x and z pick a gobox or cell.
        ItemStack stack = player.m_21120_(hand);
        // 使用视线命中点作为选择/放置的唯一判断依据
        Vec3 local = hit.m_82450_().m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());

        // 查找距离命中点最近的 Gobox（距离平方不超过阈值视为命中）
        int goboxIdx = be.findNearestGoboxIndex((float) local.f_82479_, (float) local.f_82481_,
                GOBOX_PICK_RADIUS * GOBOX_PICK_RADIUS);

        // The squared radius passed is 0.18 × 0.18 = 0.0324, so a gobox at (0.5, 0.5) is hit from
        // (0.6, 0.6), where d² = 0.02, but not from (0.7, 0.5), where d² = 0.04; -1 means none is
        // that close.
        if (goboxIdx >= 0) {
            // 命中了 Gobox
            BoardBlockEntity.GoboxPos gobox = be.getGobox(goboxIdx);
            if (stack.m_41619_() && player.m_6144_()) {
                // Shift + 空手点击 Gobox：不做操作
                return InteractionResult.m_19078_(level.f_46443_);
            } else if (!stack.m_41619_() && gobox != null) {
                // 手持棋子尝试放入 Gobox（需类型一致且未满）
                byte type = 0;
                // Black maps to 1 and white to 2, matching the types BoardBlockEntity accepts; the
                // white check runs second.
                if (stack.m_150930_(ModItems.PIECE_BLACK_ITEM.get()))
                    type = 1;
                if (stack.m_150930_(ModItems.PIECE_WHITE_ITEM.get()))
                    type = 2;

                if (type != 0) {
                    if (!level.f_46443_) {
                        // The stack shrinks only when the insert succeeds and the player's
                        // f_35937_ is false. A black gobox at 127 takes one more and reaches 128;
                        // at 128 nothing changes but the click still succeeds.
                        if (be.tryInsertOneIntoGobox(goboxIdx, type)) {
                            if (!player.m_150110_().f_35937_) {
                                stack.m_41774_(1);
                            }
                        }
                    }
                    // Returning here even after a failed insert keeps a piece click on a gobox
                    // from reaching the grid path.
                    return InteractionResult.m_19078_(level.f_46443_);
                }
                // 不是棋子，继续执行后续逻辑
            }

            // 空手无 Shift 时，不执行其他操作
            if (stack.m_41619_()) {
                // An empty hand without sneaking on a gobox is consumed here, so it never clears
                // the cell beneath the gobox.
                return InteractionResult.m_19078_(level.f_46443_);
            }
        }

        // 棋子/清除格子功能
        byte piece = 0;
        if (stack.m_150930_(ModItems.PIECE_BLACK_ITEM.get()))
            piece = 1;
        if (stack.m_150930_(ModItems.PIECE_WHITE_ITEM.get()))
            piece = 2;

        // Uses the same local hit point as the gobox search; getCell and setCell ignore indices
        // outside 0 to 14.
        int x = BoardGrid.toIndex((float) local.f_82479_);
        int z = BoardGrid.toIndex((float) local.f_82481_);

        if (piece == 0 && stack.m_41619_() && player.m_6144_()) {
            // Clears only where level.f_46443_ is false and the cell holds a piece, so an empty
            // cell causes no save or sync.
            if (!level.f_46443_ && be.getCell(x, z) != 0) {
                be.setCell(x, z, (byte) 0);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Items other than pieces pass, leaving the click to other handlers.
        if (piece == 0) {
            return InteractionResult.PASS;
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        return SHAPE;
    }

}
