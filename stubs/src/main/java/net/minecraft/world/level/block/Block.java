// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) { super(properties); }

    /** box, in pixels (0..16) */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /** isShapeFullBlock */
    public static boolean m_49916_(VoxelShape s) {
        // Counts any box that covers the whole cube, even one reaching past it, where the game
        // needs the shape to match the cube exactly.
        return s.minX <= 0 && s.minY <= 0 && s.minZ <= 0 && s.maxX >= 1 && s.maxY >= 1 && s.maxZ >= 1;
    }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    /** asItem */
    @Override
    public Item m_5456_() { return Item.f_41373_.getOrDefault(this, Items.f_41852_); }

    /** getName */
    public MutableComponent m_49954_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return Component.m_237115_("block." + id.m_135827_() + "." + id.m_135815_());
    }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.air ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, context) : VoxelShape.EMPTY;
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** setPlacedBy */
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

    /** getCloneItemStack */
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }

    /**
     * Gives the bare id, where the game wraps it as Block{id}.
     */
    @Override
    public String toString() { return BuiltInRegistries.f_256975_.m_7981_(this).toString(); }
}
