// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Ops are bare ids with no stored permission level, unlike Minecraft's op list, which keeps a
     * level for each entry.
     */
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** A player joins: placed at the overworld spawn, then PlayerLoggedInEvent. */
    public ServerPlayer join(String name) {
        ServerLevel overworld = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        var spawn = overworld.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        overworld.m_7967_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player leaves: PlayerLoggedOutEvent, then it is taken off the list and its level. */
    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.m_9236_().removeEntity(player);
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayer */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** getPlayerByName */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** getPlayerCount */
    public int m_11309_() { return players.size(); }

    /** broadcastSystemMessage: every player and the console */
    public void m_240416_(Component message, boolean overlay) {
        server.console().add(message);
        for (ServerPlayer p : players) p.m_213846_(message);
    }

    /** op */
    public void m_5749_(GameProfile profile) { ops.add(profile.getId()); }

    /** deop */
    public void m_5750_(GameProfile profile) { ops.remove(profile.getId()); }

    /** isOp */
    public boolean m_11303_(GameProfile profile) { return ops.contains(profile.getId()); }
}
