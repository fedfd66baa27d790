/*
 * Holds and persists the game's configurable settings: hide, seek and end durations in seconds, a
 * block set name and a random count for the pool, a map name and a seeker speed. get loads the
 * instance from the overworld's data storage, or creates it with the defaults below. Values are
 * normalised in two places. load replaces missing or non-positive numbers with defaults, and the
 * setters apply their own checks before flagging the data for saving.
 */
package com.example.hideandseek.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class HideAndSeekSettingsSavedData extends SavedData {
    private static final String DATA_NAME = "hideandseek_settings";

    private static final String KEY_HIDE_SECONDS   = "HideSeconds";
    private static final String KEY_SEEK_SECONDS   = "SeekSeconds";
    private static final String KEY_END_SECONDS    = "EndSeconds";
    private static final String KEY_BLOCK_SET_NAME = "BlockSetName";
    private static final String KEY_RANDOM_COUNT   = "RandomCount";
    private static final String KEY_MAP_NAME       = "MapName";
    private static final String KEY_SEEKER_SPEED   = "SeekerSpeed";

    /**
     * Fallbacks used by the no-argument constructor and wherever a stored or given value is
     * rejected.
     */
    private static final int    DEFAULT_HIDE_SECONDS   = 30;
    private static final int    DEFAULT_SEEK_SECONDS   = 180;
    private static final int    DEFAULT_END_SECONDS    = 10;
    private static final String DEFAULT_BLOCK_SET_NAME = "";
    private static final int    DEFAULT_RANDOM_COUNT   = 5;
    private static final String DEFAULT_MAP_NAME       = "";
    private static final float  DEFAULT_SEEKER_SPEED   = 1.2f;

    private int    hideSeconds   = DEFAULT_HIDE_SECONDS;
    private int    seekSeconds   = DEFAULT_SEEK_SECONDS;
    private int    endSeconds    = DEFAULT_END_SECONDS;
    private String blockSetName  = DEFAULT_BLOCK_SET_NAME;
    private int    randomCount   = DEFAULT_RANDOM_COUNT;
    private String mapName       = DEFAULT_MAP_NAME;
    private float  seekerSpeed   = DEFAULT_SEEKER_SPEED;

    public HideAndSeekSettingsSavedData() {
    }

    /**
     * A null map name and a non-positive speed are replaced here, so any load ends with a usable
     * value for those two fields.
     */
    private HideAndSeekSettingsSavedData(int hideSeconds, int seekSeconds, int endSeconds,
                                         String blockSetName, int randomCount, String mapName, float seekerSpeed) {
        this.hideSeconds  = hideSeconds;
        this.seekSeconds  = seekSeconds;
        this.endSeconds   = endSeconds;
        this.blockSetName = blockSetName;
        this.randomCount  = randomCount;
        this.mapName      = mapName != null ? mapName : DEFAULT_MAP_NAME;
        this.seekerSpeed  = seekerSpeed > 0 ? seekerSpeed : DEFAULT_SEEKER_SPEED;
    }

    public static HideAndSeekSettingsSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        DimensionDataStorage storage = overworld.m_8895_();
        return storage.m_164861_(HideAndSeekSettingsSavedData::load, HideAndSeekSettingsSavedData::new, DATA_NAME);
    }

    /**
     * A missing numeric key reads as 0. An absent HideSeconds therefore reads as 0, and the check
     * below turns it into 30. A stored 0 or negative value is treated the same way.
     */
    public static HideAndSeekSettingsSavedData load(CompoundTag tag) {
        int hideSeconds   = tag.m_128451_(KEY_HIDE_SECONDS);
        int seekSeconds   = tag.m_128451_(KEY_SEEK_SECONDS);
        int endSeconds    = tag.m_128451_(KEY_END_SECONDS);
        String blockSetName = tag.m_128461_(KEY_BLOCK_SET_NAME);
        int randomCount   = tag.m_128451_(KEY_RANDOM_COUNT);
        if (hideSeconds <= 0)     hideSeconds   = DEFAULT_HIDE_SECONDS;
        if (seekSeconds <= 0)     seekSeconds   = DEFAULT_SEEK_SECONDS;
        if (endSeconds  <= 0)     endSeconds    = DEFAULT_END_SECONDS;
        if (randomCount <= 0)     randomCount   = DEFAULT_RANDOM_COUNT;
        String mapName = tag.m_128461_(KEY_MAP_NAME);
        // Speed is checked for presence because a missing key would read as 0. A stored value of 0
        // or less is still swapped for 1.2 by the constructor.
        float seekerSpeed = tag.m_128441_(KEY_SEEKER_SPEED)
                ? tag.m_128457_(KEY_SEEKER_SPEED) : DEFAULT_SEEKER_SPEED;
        return new HideAndSeekSettingsSavedData(hideSeconds, seekSeconds, endSeconds,
                blockSetName, randomCount, mapName, seekerSpeed);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_(KEY_HIDE_SECONDS,   hideSeconds);
        tag.m_128405_(KEY_SEEK_SECONDS,   seekSeconds);
        tag.m_128405_(KEY_END_SECONDS,    endSeconds);
        tag.m_128359_(KEY_BLOCK_SET_NAME, blockSetName);
        tag.m_128405_(KEY_RANDOM_COUNT,   randomCount);
        tag.m_128359_(KEY_MAP_NAME,       mapName);
        tag.m_128350_(KEY_SEEKER_SPEED,   seekerSpeed);
        return tag;
    }

    public int getHideSeconds()         { return hideSeconds; }
    public int getSeekSeconds()         { return seekSeconds; }
    public int getEndSeconds()          { return endSeconds; }
    public String getBlockSetName()     { return blockSetName; }
    public int getRandomCount()         { return randomCount; }

    /**
     * Stores the values unchecked. setTimings(0, 180, 10) keeps 0 in memory and in the save, and
     * only the next load turns it into 30.
     */
    public void setTimings(int hideSeconds, int seekSeconds, int endSeconds) {
        this.hideSeconds = hideSeconds;
        this.seekSeconds = seekSeconds;
        this.endSeconds  = endSeconds;
        m_77762_();
    }

    public void setPoolSettings(String blockSetName, int randomCount) {
        this.blockSetName = blockSetName != null ? blockSetName : DEFAULT_BLOCK_SET_NAME;
        // A count below 1 is raised to 1, so setPoolSettings(name, -3) stores 1.
        this.randomCount  = Math.max(1, randomCount);
        m_77762_();
    }

    public String getMapName() { return mapName; }

    public void setMapName(String mapName) {
        this.mapName = mapName != null ? mapName : DEFAULT_MAP_NAME;
        m_77762_();
    }

    public float getSeekerSpeed() { return seekerSpeed; }

    public void setSeekerSpeed(float seekerSpeed) {
        // A speed of zero or less falls back to 1.2 and is not stored.
        this.seekerSpeed = seekerSpeed > 0 ? seekerSpeed : DEFAULT_SEEKER_SPEED;
        m_77762_();
    }
}
