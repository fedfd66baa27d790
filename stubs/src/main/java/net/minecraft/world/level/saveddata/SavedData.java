// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() { dirty = true; }

    /** save(File): writes {data: ...} as compressed NBT when dirty */
    public void m_77757_(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            file.getParentFile().mkdirs();
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            // The failure is thrown here; the real class logs it and goes on.
            throw new UncheckedIOException(e);
        }
        dirty = false;
    }
}
