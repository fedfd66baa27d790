package com.example.hideandseek.client;

import com.example.hideandseek.disguise.DisguiseManager;
import com.example.hideandseek.network.OpenAdminConfigS2CPacket;
import com.example.hideandseek.network.OpenVoteMapS2CPacket;
import com.example.hideandseek.scale.ScaleManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side targets of the S2C packets. Packets reach these methods only through
 * DistExecutor, on the client main thread, so a dedicated server never loads this class.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandler {

    /** Current hiders as last sent by the server; replaced whole by every hider-list packet. */
    private static Set<UUID> hiders = new HashSet<>();

    private ClientPacketHandler() {}

    public static void openAdminConfigScreen(int hideSeconds, int seekSeconds, int endSeconds,
                                             String blockSetName, int randomCount,
                                             Map<String, List<String>> blockSets,
                                             List<OpenAdminConfigS2CPacket.MapEntry> mapEntries,
                                             String currentMapName, float seekerSpeed) {
        // Replaces whatever screen is open with the settings screen, filled with the values the
        // server sent.
        Minecraft.m_91087_().m_91152_(new HideAndSeekConfigScreen(
                hideSeconds, seekSeconds, endSeconds, blockSetName, randomCount,
                blockSets, mapEntries, currentMapName, seekerSpeed));
    }

    public static void handleOpenVoteMap(List<OpenVoteMapS2CPacket.MapInfo> maps) {
        Minecraft.m_91087_().m_91152_(new VoteMapScreen(maps));
    }

    public static void handleRandomDisguise(List<String> blockIds) {
        Minecraft.m_91087_().m_91152_(new DisguiseSelectScreen(blockIds));
    }

    public static void handleOpenAbilityPool() {
        Minecraft.m_91087_().m_91152_(new HiderAbilityScreen());
    }

    /**
     * The scale is stored before m_6210_ runs, so the refresh reads the new value.
     */
    public static void handleSyncScale(int entityId, UUID uuid, float scale) {
        ScaleManager.setClientScale(uuid, scale);
        Minecraft mc = Minecraft.m_91087_();
        // The entity may not be tracked by this client (far away or not loaded yet); its hitbox
        // then picks up the stored scale when it is next refreshed.
        if (mc.f_91073_ != null) {
            // f_91073_ is null when no level is loaded. The stored scale still changes and applies
            // once the entity is seen.
            Entity entity = mc.f_91073_.m_6815_(entityId);
            if (entity != null) {
                entity.m_6210_();
            }
        }
    }

    public static void handleSyncDisguise(UUID uuid, String blockId) {
        DisguiseManager.setClientDisguise(uuid, blockId);
    }

    public static void handleSyncHiderList(List<UUID> hiderList) {
        // An empty list clears the hiders at the end of a round.
        hiders = new HashSet<>(hiderList);
    }
}
