// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    /** getBlockEntity */
    BlockEntity m_7702_(BlockPos pos);

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);
}
