/*
 * Registers the board's block entity type under the gomoku namespace, binding BoardBlockEntity's
 * constructor to the block held in ModBlocks.BOARD.
 */
package com.telmetro.gomoku.registry;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "gomoku");

    /**
     * The supplier defers ModBlocks.BOARD.get() until this register fires, so the board block must
     * already be registered by then.
     */
    public static final RegistryObject<BlockEntityType<BoardBlockEntity>> BOARD =
        BLOCK_ENTITIES.register("board", () ->
            BlockEntityType.Builder.m_155273_(BoardBlockEntity::new, ModBlocks.BOARD.get())
                .m_58966_(null));
}
