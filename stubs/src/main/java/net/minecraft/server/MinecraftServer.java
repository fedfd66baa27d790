// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A server on one world folder: an overworld, further levels, players and commands. It runs on
 * the caller's thread; {@link #tick()} runs one server tick, then one tick of the client if a
 * client plays on it.
 */
public class MinecraftServer {
    /** executor */
    public final Executor f_129738_ = Runnable::run;
    /** storageSource */
    public final LevelStorageSource.LevelStorageAccess f_129744_;
    private final WorldData worldData = new WorldData();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final List<Component> console = new ArrayList<>();

    /** Starts a server on the world folder: its overworld, then RegisterCommandsEvent. */
    public MinecraftServer(Path worldDir) {
        f_129744_ = new LevelStorageSource.LevelStorageAccess(worldDir);
        LevelStem stem = new LevelStem(Holder.direct(new DimensionType()), new ChunkGenerator());
        levels.put(Level.f_46428_, new ServerLevel(this, f_129738_, f_129744_, worldData.m_5996_(), Level.f_46428_, stem,
                null, false, 0L, List.of(), true, null));
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return new ArrayList<>(levels.values()); }

    /** The live map of loaded levels (Forge). */
    public Map<ResourceKey<Level>, ServerLevel> forgeGetWorldMap() { return levels; }

    /** Forge: the level list changed. */
    public void markWorldsDirty() {}

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return f_129744_.m_78283_(resource); }

    /** getWorldData */
    public WorldData m_129910_() { return worldData; }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** createCommandSourceStack: the console, at permission level 4 */
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4); }

    /** What the console was told. */
    public List<Component> console() { return console; }

    /** One server tick (ServerTickEvent START, levels, END), then the client's tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : m_129785_()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        // This stub ticks the client on the server's thread; the host ticks them apart.
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.server() == this) client.tick();
    }

    /** Runs a command typed by a source, as the chat or console would. */
    public int runCommand(CommandSourceStack source, String command) { return commands.m_230957_(source, command); }

    /** Saves every level's data and stops being the current server. */
    public void stop() {
        for (ServerLevel level : m_129785_()) {
            try {
                level.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
