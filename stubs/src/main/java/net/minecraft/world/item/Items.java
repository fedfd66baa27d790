// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    /**
     * Only air here; the game registers every item.
     */
    public static final Item f_41852_ = BuiltInRegistries.f_257033_.register(new ResourceLocation("air"), new Item(new Item.Properties()));
}
