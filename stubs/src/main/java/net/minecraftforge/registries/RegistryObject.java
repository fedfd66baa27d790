// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    /** Fails until the registry event of its register has run. */
    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public ResourceLocation getId() { return id; }
}
