/*
 * Persists named sets of block id strings as world saved data, so the sets outlast a restart. get
 * fetches the instance from the overworld's data storage, either calling load on the stored tag or
 * creating an empty one, and m_7176_ writes it back. Each mutator returns whether anything changed
 * and flags the data for saving only in that case. The getters hand out read-only views.
 */
package com.example.hideandseek.game;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class BlockSetSavedData extends SavedData {
    private static final String DATA_NAME = "hideandseek_blocksets";
    /**
     * Maps set name to block ids. LinkedHashSet keeps ids in the order they were added, which is
     * also the order they are written and read back.
     */
    private final Map<String, Set<String>> blockSets = new HashMap<>();

    public BlockSetSavedData() {}

    /**
     * Copies each set into a new LinkedHashSet, so this object owns its sets apart from the map
     * that load built.
     */
    private BlockSetSavedData(Map<String, Set<String>> data) {
        for (Map.Entry<String, Set<String>> entry : data.entrySet()) {
            blockSets.put(entry.getKey(), new LinkedHashSet<>(entry.getValue()));
        }
    }

    /**
     * Reads from the overworld, so all dimensions share one copy under DATA_NAME.
     */
    public static BlockSetSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        DimensionDataStorage storage = overworld.m_8895_();
        return storage.m_164861_(BlockSetSavedData::load, BlockSetSavedData::new, DATA_NAME);
    }

    public static BlockSetSavedData load(CompoundTag tag) {
        Map<String, Set<String>> data = new HashMap<>();
        CompoundTag setsTag = tag.m_128469_("BlockSets");
        // Each key of the BlockSets compound becomes one set, and a tag without that compound
        // yields no sets.
        for (String key : setsTag.m_128431_()) {
            // 8 is the NBT string tag type
            ListTag list = setsTag.m_128437_(key, 8);
            Set<String> blocks = new LinkedHashSet<>();
            for (int i = 0; i < list.size(); i++) {
                // Duplicate ids in a stored list collapse into one entry.
                blocks.add(list.m_128778_(i));
            }
            data.put(key, blocks);
        }
        return new BlockSetSavedData(data);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag setsTag = new CompoundTag();
        for (Map.Entry<String, Set<String>> entry : blockSets.entrySet()) {
            ListTag list = new ListTag();
            for (String blockId : entry.getValue()) {
                list.add(StringTag.m_129297_(blockId));
            }
            setsTag.m_128365_(entry.getKey(), list);
        }
        tag.m_128365_("BlockSets", setsTag);
        return tag;
    }

    public boolean createSet(String name) {
        // An existing name is left untouched and false is returned, so a set is never emptied by
        // re-creating it.
        if (blockSets.containsKey(name)) return false;
        blockSets.put(name, new LinkedHashSet<>());
        m_77762_();
        return true;
    }

    public boolean deleteSet(String name) {
        if (blockSets.remove(name) != null) {
            m_77762_();
            return true;
        }
        return false;
    }

    public boolean addBlock(String setName, String blockId) {
        Set<String> set = blockSets.get(setName);
        if (set == null) return false;
        // add returns false for an id already in the set, and in that case nothing is flagged for
        // saving.
        if (set.add(blockId)) {
            m_77762_();
            return true;
        }
        return false;
    }

    public boolean removeBlock(String setName, String blockId) {
        Set<String> set = blockSets.get(setName);
        if (set == null) return false;
        if (set.remove(blockId)) {
            m_77762_();
            return true;
        }
        return false;
    }

    /**
     * The view is read-only but live, so it reflects later createSet and deleteSet calls.
     */
    public Set<String> getSetNames() {
        return Collections.unmodifiableSet(blockSets.keySet());
    }

    public Set<String> getBlocks(String setName) {
        Set<String> set = blockSets.get(setName);
        return set != null ? Collections.unmodifiableSet(set) : null;
    }

    public boolean hasSet(String name) {
        return blockSets.containsKey(name);
    }
}
