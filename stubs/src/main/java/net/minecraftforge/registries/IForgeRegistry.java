// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/**
 * Forge's register with an id returns void, not the value.
 */
public interface IForgeRegistry<V> {
    <T extends V> T register(ResourceLocation id, T value);

    V getValue(ResourceLocation id);

    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation id);
}
