// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    /**
     * useOn: places the block in the clicked position when it is air, else next to the clicked
     * face; then loads the stack's block entity data, calls setPlacedBy and uses up one item
     * unless the player builds instantly.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        // The game places into any replaceable block, not only air, and uses the block's placement
        // state, not its default.
        if (!level.m_8055_(pos).m_60795_()) pos = ctx.m_43719_().relative(pos);
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        BlockState state = block.m_49966_();
        ItemStack stack = ctx.m_43722_();
        Player player = ctx.m_43723_();
        if (!level.f_46443_) {
            level.m_7731_(pos, state, 11);
            CompoundTag data = m_186336_(stack);
            BlockEntity be = level.m_7702_(pos);
            if (data != null && be != null) {
                be.m_142466_(data);
                be.m_6596_();
            }
            block.m_6402_(level, pos, state, player, stack);
            if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** getBlockEntityData */
    public static CompoundTag m_186336_(ItemStack stack) { return stack.m_41737_("BlockEntityTag"); }

    /** setBlockEntityData */
    public static void m_186338_(ItemStack stack, BlockEntityType<?> type, CompoundTag tag) {
        CompoundTag data = tag.copy();
        data.m_128359_("id", BuiltInRegistries.f_257049_.m_7981_(type).toString());
        stack.m_41784_().m_128365_("BlockEntityTag", data);
    }
}
