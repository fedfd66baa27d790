// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data of one level, kept in <level>/data/<name>.dat. */
public class DimensionDataStorage {
    private final File dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(File dataFolder) { this.dataFolder = dataFolder; }

    /** computeIfAbsent: the cached data, else the file read by the loader, else a new one */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File file = new File(dataFolder, name + ".dat");
            try {
                data = file.exists() ? loader.apply(NbtIo.m_128937_(file).m_128469_("data")) : factory.get();
            } catch (IOException e) {
                // The failure is thrown here; the real storage logs a failed read and uses the
                // factory.
                throw new UncheckedIOException(e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: writes every dirty entry */
    public void m_78151_() {
        cache.forEach((name, data) -> data.m_77757_(new File(dataFolder, name + ".dat")));
    }
}
