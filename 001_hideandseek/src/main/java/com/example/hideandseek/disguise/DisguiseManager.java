/*
 * Tracks which block each player or entity is disguised as, keyed by UUID and stored as a block
 * registry id. On the server, setDisguise and removeDisguise change the map and then broadcast a
 * SyncDisguiseS2CPacket to every client, and syncAllToPlayer replays every current entry to one
 * player. On the client, setClientDisguise applies received updates. resolveBlock turns a stored
 * id back into a Block for callers.
 */
package com.example.hideandseek.disguise;

import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.SyncDisguiseS2CPacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.PacketDistributor;

/**
 * Disguise state is kept in one static map shared by server and client code; the server fills it
 * through setDisguise and the client through setClientDisguise. The map is concurrent, because on an
 * integrated server the two threads use it at once.
 */
public final class DisguiseManager {
    private static final Map<UUID, ResourceLocation> disguises = new ConcurrentHashMap<>();

    private DisguiseManager() {}

    /**
     * Returns null for a null entity or for one with no entry in the map.
     */
    public static ResourceLocation getDisguise(Entity entity) {
        if (entity == null) return null;
        return disguises.get(entity.m_20148_());
    }

    public static boolean isDisguised(Entity entity) {
        return entity != null && disguises.containsKey(entity.m_20148_());
    }

    public static void setDisguise(ServerPlayer player, Block block) {
        UUID uuid = player.m_20148_();
        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(block);
        disguises.put(uuid, blockId);
        // Broadcasts the id as a string, together with the player's numeric entity id and UUID.
        syncToAll(player.f_8924_, player.m_19879_(), uuid, blockId.toString());
    }

    public static void removeDisguise(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        disguises.remove(uuid);
        // An empty id string is the removal signal, since setClientDisguise treats empty or null
        // as remove.
        syncToAll(player.f_8924_, player.m_19879_(), uuid, "");
    }

    public static void setClientDisguise(UUID uuid, String blockIdStr) {
        if (blockIdStr == null || blockIdStr.isEmpty()) {
            disguises.remove(uuid);
        } else {
            disguises.put(uuid, ResourceLocation.m_135820_(blockIdStr));
        }
    }

    /**
     * Sends one packet per stored entry to this player only. Entries whose UUID the server's
     * player list can't resolve to a player are skipped but stay in the map.
     */
    public static void syncAllToPlayer(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;
        for (Map.Entry<UUID, ResourceLocation> entry : disguises.entrySet()) {
            ServerPlayer target = server.m_6846_().m_11259_(entry.getKey());
            if (target != null) {
                HideAndSeekNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new SyncDisguiseS2CPacket(target.m_19879_(), target.m_20148_(), entry.getValue().toString())
                );
            }
        }
    }

    /**
     * Changes only this side's map and sends no packet, unlike removeDisguise(ServerPlayer).
     */
    public static void removeDisguise(UUID uuid) {
        disguises.remove(uuid);
    }

    public static void clearAll() {
        disguises.clear();
    }

    public static Block resolveBlock(ResourceLocation blockId) {
        if (blockId == null) return null;
        Block block = BuiltInRegistries.f_256975_.m_7745_(blockId);
        // A null id gives null, and so does an id that resolves to Blocks.f_50016_, so callers get
        // either that block or null.
        return (block == Blocks.f_50016_) ? null : block;
    }

    private static void syncToAll(MinecraftServer server, int entityId, UUID uuid, String blockIdStr) {
        HideAndSeekNetwork.CHANNEL.send(
                PacketDistributor.ALL.noArg(),
                new SyncDisguiseS2CPacket(entityId, uuid, blockIdStr)
        );
    }
}
