// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** BY_BLOCK */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    @Override
    public Item m_5456_() { return this; }

    /** useOn */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    @Override
    public String toString() { return BuiltInRegistries.f_257033_.m_7981_(this).m_135815_(); }

    public static class Properties {
        /**
         * There is no stacksTo here, so the limit stays 64, unlike the game's Properties.
         */
        int maxStackSize = 64;

    }
}
