// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** A typed id: the registry it belongs to and the location in it. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return new ResourceKey<>(registryKey.location, location);
    }

    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registryName) {
        return new ResourceKey<>(new ResourceLocation("root"), registryName);
    }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
