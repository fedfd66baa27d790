package com.example.hideandseek.scale;

import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.SyncScaleS2CPacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

/**
 * Player scale state, the size counterpart of DisguiseManager: one static map shared by server and
 * client code; the server fills it through setScale and the client through setClientScale.
 *
 * <p>The mixins read it from both the server thread and the render thread (on an integrated
 * server both sides share this map), so it is a concurrent map.
 */
public final class ScaleManager {
    /**
     * An absent key means scale 1.0. Only players with some other scale need an entry.
     */
    private static final Map<UUID, Float> scales = new ConcurrentHashMap<>();

    private ScaleManager() {}

    /**
     * Returns 1.0f for a null entity and for entities without a stored scale.
     */
    public static float getScale(Entity entity) {
        if (entity == null) return 1.0f;
        Float scale = scales.get(entity.m_20148_());
        return scale != null ? scale : 1.0f;
    }

    public static void setScale(ServerPlayer player, float scale) {
        UUID uuid = player.m_20148_();
        // The map is updated before the sync and m_6210_, so both read the new value.
        scales.put(uuid, scale);
        syncToAll(player.m_19879_(), uuid, scale);
        // The dimension mixin reads the new scale, so the hitbox and eye height follow at once.
        player.m_6210_();
    }

    public static void resetScale(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        // Removing the entry rather than storing 1.0 keeps the map to scaled players, so
        // syncAllToPlayer sends nothing for this one.
        scales.remove(uuid);
        // A scale of 1.0 in the packet means "normal size"; setClientScale removes the entry.
        syncToAll(player.m_19879_(), uuid, 1.0f);
        player.m_6210_();
    }

    /**
     * Removes only the local entry and sends no packet, unlike resetScale(ServerPlayer).
     */
    public static void removeScale(UUID uuid) {
        // Clients keep their entry until they receive a 1.0 packet.
        scales.remove(uuid);
    }

    public static void clearAll() {
        // Sends nothing. On an integrated server this also empties the client's view, because the
        // map is shared.
        scales.clear();
    }

    /**
     * Applies a scale packet on the receiving side without sending anything further.
     */
    public static void setClientScale(UUID uuid, float scale) {
        // Exact comparison, which works because resetScale sends the literal 1.0f.
        if (scale == 1.0f) {
            scales.remove(uuid);
        } else {
            scales.put(uuid, scale);
        }
    }

    /**
     * Sends every known scale to one player. Scaled players not found in the player list are
     * skipped, and their entries stay in the map.
     */
    public static void syncAllToPlayer(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;
        for (Map.Entry<UUID, Float> entry : scales.entrySet()) {
            // The entity id is looked up fresh from the player list instead of being stored with
            // the scale.
            ServerPlayer target = server.m_6846_().m_11259_(entry.getKey());
            if (target != null) {
                HideAndSeekNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new SyncScaleS2CPacket(target.m_19879_(), target.m_20148_(), entry.getValue())
                );
            }
        }
    }

    private static void syncToAll(int entityId, UUID uuid, float scale) {
        // Goes to every connected player, the scaled player included.
        HideAndSeekNetwork.CHANNEL.send(
                PacketDistributor.ALL.noArg(),
                new SyncScaleS2CPacket(entityId, uuid, scale)
        );
    }
}
