// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/** Ids to values in registration order; a defaulted registry answers unknown ids with its default. */
public class Registry<T> implements Iterable<T>, IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    public Registry(ResourceKey<Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<Registry<T>> key() { return key; }

    @Override
    public <V extends T> V register(ResourceLocation id, V value) {
        // Unlike the host, this registry never freezes, so it accepts registrations at any time; a
        // duplicate id still throws, as in the host.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** getKey: the id of a value, or the default id when the value is not registered. */
    public ResourceLocation m_7981_(T value) { return byValue.getOrDefault(value, defaultId); }

    /** get: the value of an id, or the default value. */
    public T m_7745_(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /** keySet */
    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public T getValue(ResourceLocation id) { return m_7745_(id); }

    @Override
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
