/*
 * Declares the mod's four blocks in one deferred register under the gomoku namespace, each built
 * lazily by its supplier when the register fires. Only the board uses its own class, BoardBlock,
 * which ModBlockEntities ties to a block entity.
 */
package com.telmetro.gomoku.registry;

import com.telmetro.gomoku.block.BoardBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "gomoku");

    public static final RegistryObject<Block> BOARD =
        BLOCKS.register("board", () -> new BoardBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283825_)
            .m_60978_(1.0F)
            .m_60955_()));

    /**
     * Built with the same property chain as PIECE_WHITE; the two pieces differ only in the
     * MapColor constant passed.
     */
    public static final RegistryObject<Block> PIECE_BLACK =
        BLOCKS.register("piece_black", () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283927_)
            .m_60978_(0.2F)
            .m_60955_()
            .m_60910_()));

    public static final RegistryObject<Block> PIECE_WHITE =
        BLOCKS.register("piece_white", () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283811_)
            .m_60978_(0.2F)
            .m_60955_()
            .m_60910_()));

    /**
     * Shares the board's MapColor and first numeric setting but adds a SoundType call and is a
     * plain Block, so no block entity is bound to it.
     */
    public static final RegistryObject<Block> GOBOX =
        BLOCKS.register("gobox", () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283825_)
            .m_60978_(1.0F)
            .m_60918_(SoundType.f_56736_)
            .m_60955_()));
}
