package com.example.hideandseek.world;

import com.example.hideandseek.HideAndSeekMod;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.DerivedLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Loads and unloads the per-round map instances as runtime dimensions {@code hideandseek:<id>},
 * whose chunks MapManager copied to {@code dimensions/hideandseek/<id>}.
 *
 * <p>Both methods must run on the server thread, outside of level ticking; the game calls
 * unloadWorld from the start of a server tick for that reason.
 */
public final class WorldLoader {
    /**
     * Instance ids must be valid ResourceLocation paths. An invalid id makes levelKey throw, which
     * each method's catch turns into a logged failure.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /** The instance is loaded at once and has no loading screen, so progress is not reported. */
    private static final ChunkProgressListener NO_PROGRESS = new ChunkProgressListener() {
        @Override
        public void m_7647_(ChunkPos center) {
        }

        @Override
        public void m_5511_(ChunkPos pos, @Nullable ChunkStatus status) {
        }

        @Override
        public void m_9662_() {
        }

        @Override
        public void m_7646_() {
        }
    };

    private WorldLoader() {}

    private static ResourceKey<Level> levelKey(String instanceId) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(HideAndSeekMod.MOD_ID, instanceId));
    }

    /**
     * Returns the level of dimension hideandseek:&lt;instanceId&gt;, creating and registering it
     * when it is not loaded yet, or null when that fails.
     */
    public static ServerLevel loadWorld(MinecraftServer server, String instanceId) {
        // Null or empty input returns null without a log line. Callers must treat null as "no
        // level".
        if (server == null || instanceId == null || instanceId.isEmpty()) return null;
        try {
            ResourceKey<Level> key = levelKey(instanceId);
            ServerLevel existing = server.m_129880_(key);
            // An already loaded instance is returned as it is, so a repeated call never registers
            // a second level under the same key.
            if (existing != null) {
                return existing;
            }

            ServerLevel overworld = server.m_129783_();
            WorldData worldData = server.m_129910_();
            // Time, weather and rules follow the overworld, like the vanilla nether and end.
            DerivedLevelData levelData = new DerivedLevelData(worldData, worldData.m_5996_());
            // Same dimension type and generator as the overworld; chunks that the template does
            // not contain are generated like overworld terrain.
            LevelStem stem = new LevelStem(overworld.m_204156_(), overworld.m_7726_().m_8481_());

            ServerLevel level = new ServerLevel(server, server.f_129738_, server.f_129744_,
                    levelData, key, stem, NO_PROGRESS, false, overworld.m_7328_(),
                    List.of(), false, null);

            // The level is put in the world map before the Load event, so listeners can already
            // find it through the server. markWorldsDirty makes the server's cached view of its
            // levels include it.
            server.forgeGetWorldMap().put(key, level);
            server.markWorldsDirty();
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
            LOGGER.info("[HideAndSeek] Loaded dimension {}:{}", HideAndSeekMod.MOD_ID, instanceId);
            return level;
        } catch (Exception e) {
            LOGGER.error("[HideAndSeek] Failed to load map instance {}", instanceId, e);
            return null;
        }
    }

    /**
     * Takes dimension hideandseek:&lt;instanceId&gt; off the server. Players still inside are sent
     * to the overworld spawn first. Does nothing when it is not loaded.
     */
    public static void unloadWorld(MinecraftServer server, String instanceId) {
        // Same guard as loadWorld. An unknown id is a silent no-op.
        if (server == null || instanceId == null || instanceId.isEmpty()) return;
        try {
            ResourceKey<Level> key = levelKey(instanceId);
            ServerLevel level = server.m_129880_(key);
            if (level == null) {
                return;
            }

            ServerLevel overworld = server.m_129783_();
            BlockPos spawn = overworld.m_220360_();
            // Spawn block (10, 64, -3) gives (10.5, 64, -2.5): the centre of the block in x and z,
            // with y at its bottom.
            double x = spawn.m_123341_() + 0.5;
            double y = spawn.m_123342_();
            double z = spawn.m_123343_() + 0.5;
            // Copied first, because each teleport removes the player from the level's own list.
            for (ServerPlayer player : new ArrayList<>(level.m_6907_())) {
                player.m_8999_(overworld, x, y, z, player.m_146908_(), player.m_146909_());
            }

            // The Unload event is posted while the level is still registered. The level is closed
            // only after it is removed, so no later tick finds a closed level.
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
            server.forgeGetWorldMap().remove(key);
            server.markWorldsDirty();
            // Not saved: the instance folder is deleted right after unloading.
            try {
                level.close();
            } catch (IOException e) {
                LOGGER.warn("[HideAndSeek] Error while closing dimension {}:{}", HideAndSeekMod.MOD_ID, instanceId, e);
            }
            LOGGER.info("[HideAndSeek] Unloaded dimension {}:{}", HideAndSeekMod.MOD_ID, instanceId);
        } catch (Exception e) {
            LOGGER.error("[HideAndSeek] Failed to unload map instance {}", instanceId, e);
        }
    }
}
