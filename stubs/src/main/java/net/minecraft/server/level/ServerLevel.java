// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.server.level;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.RandomSequences;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * Keeps block changes in step with client copies added as watchers; the constructor ignores the
 * executor, progress listener, debug flag, spawners, time-ticking flag and random sequences, which
 * Minecraft's level uses.
 */
public class ServerLevel extends Level {
    private final ServerLevelData levelData;
    private final LevelStem stem;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    /** Client copies that follow this level. */
    private final List<ClientLevel> watchers = new CopyOnWriteArrayList<>();

    public ServerLevel(MinecraftServer server, Executor executor, LevelStorageSource.LevelStorageAccess storage,
            ServerLevelData levelData, ResourceKey<Level> dimension, LevelStem stem, ChunkProgressListener progress,
            boolean isDebug, long seed, List<CustomSpawner> spawners, boolean tickTime, RandomSequences sequences) {
        super(dimension, false);
        this.levelData = levelData;
        this.stem = stem;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(stem.generator());
        this.dataStorage = new DimensionDataStorage(storage.m_197394_(dimension).resolve("data").toFile());
        this.spawn = levelData.spawn;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** players */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    /** dimensionTypeRegistration */
    public Holder<DimensionType> m_204156_() { return stem.type(); }

    /** getSeed */
    public long m_7328_() { return seed; }

    @Override
    public void m_8733_(BlockPos pos, float angle) {
        super.m_8733_(pos, angle);
        levelData.spawn = pos;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.m_7731_(pos, state, flags);
        if (changed) broadcast(pos);
        return changed;
    }

    /**
     * Pushes the change straight to the client copies, unlike Minecraft, which routes block
     * updates through the chunk source.
     */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { broadcast(pos); }

    /** Sends the block and its block entity's update packet to every client copy. */
    private void broadcast(BlockPos pos) {
        BlockEntity be = m_7702_(pos);
        var packet = be != null ? be.m_58483_() : null;
        for (ClientLevel watcher : watchers) watcher.receiveBlock(pos, m_8055_(pos), packet);
    }

    public void addWatcher(ClientLevel level) { watchers.add(level); }

    public void removeWatcher(ClientLevel level) { watchers.remove(level); }

    /** One game tick: time advances, living entities tick. */
    public void tick() {
        // Only game time and living entities advance here, unlike Minecraft, whose level tick also
        // runs weather, block ticks and every entity.
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) if (e instanceof LivingEntity living) living.tick();
    }

    /** Saves its data; the level is then no longer used. */
    public void close() throws IOException { dataStorage.m_78151_(); }

    @Override
    public String toString() { return "ServerLevel[" + m_46472_().location() + "]"; }
}
