// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    /**
     * Vanilla built-in registries stand in directly for Forge's own registry wrappers.
     */
    public static final IForgeRegistry<Block> BLOCKS = BuiltInRegistries.f_256975_;
    public static final IForgeRegistry<Item> ITEMS = BuiltInRegistries.f_257033_;
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = BuiltInRegistries.f_257049_;
}
