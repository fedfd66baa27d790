// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block's only state (the stand-in has no block state properties). */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is */
    public boolean m_60713_(Block other) { return block == other; }

    /** isAir */
    public boolean m_60795_() { return block.f_60439_.air; }

    /** getShape */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return block.m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** isCollisionShapeFullBlock */
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return Block.m_49916_(m_60812_(level, pos)); }

    /** getRenderShape */
    public RenderShape m_60799_() { return m_60795_() ? RenderShape.INVISIBLE : RenderShape.MODEL; }

    /** use */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    @Override
    public String toString() { return "Block{" + block + "}"; }
}
