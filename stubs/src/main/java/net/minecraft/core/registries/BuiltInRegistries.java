// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    /** BLOCK: air is the default, with a few vanilla blocks. */
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.f_256747_, new ResourceLocation("air"));
    /** ITEM */
    public static final Registry<Item> f_257033_ = new Registry<>(Registries.f_256913_, new ResourceLocation("air"));
    /** BLOCK_ENTITY_TYPE */
    public static final Registry<BlockEntityType<?>> f_257049_ = new Registry<>(Registries.f_256922_, null);

    static {
        Blocks.f_50016_.getClass();
        Items.f_41852_.getClass();
    }
}
