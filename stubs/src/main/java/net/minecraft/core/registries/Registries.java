// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Declares just five registry keys; the host class has one for every vanilla registry.
 */
public class Registries {
    public static final ResourceKey<Registry<Block>> f_256747_ = ResourceKey.m_135788_(new ResourceLocation("block"));
    public static final ResourceKey<Registry<Item>> f_256913_ = ResourceKey.m_135788_(new ResourceLocation("item"));
    public static final ResourceKey<Registry<BlockEntityType<?>>> f_256922_ = ResourceKey.m_135788_(new ResourceLocation("block_entity_type"));
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    /** DIMENSION */
    public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.m_135788_(new ResourceLocation("dimension"));
}
