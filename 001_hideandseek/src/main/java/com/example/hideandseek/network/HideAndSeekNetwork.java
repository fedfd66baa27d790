/*
 * Sets up the mod's one Forge SimpleChannel and registers each packet class on it, pairing the
 * class with its encode, decode and handle methods and a send direction. init hands out message
 * ids from a counter in registration order, so client and server must register the same packets in
 * the same order for an id to mean the same packet on both sides. The initialized flag turns
 * repeat init calls into no-ops, so ids are never handed out twice. openAdminConfigScreen wraps
 * its arguments in an OpenAdminConfigS2CPacket and sends it to one player.
 */
package com.example.hideandseek.network;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class HideAndSeekNetwork {

    /**
     * Both accept predicates below compare the peer's version string with this one, so a peer with
     * any other string is refused.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Created once during class initialization; the channel name "hideandseek:main" has to be the
     * same on client and server.
     */
    public static final SimpleChannel CHANNEL =
            NetworkRegistry.ChannelBuilder.named(new ResourceLocation("hideandseek", "main"))
                    .networkProtocolVersion(() -> PROTOCOL_VERSION)
                    .clientAcceptedVersions(v -> PROTOCOL_VERSION.equals(v))
                    .serverAcceptedVersions(v -> PROTOCOL_VERSION.equals(v))
                    .simpleChannel();

    /**
     * Set on the first init call and checked first, so later calls return before touching
     * messageId.
     */
    private static boolean initialized = false;
    /**
     * Next id to hand out: each registration uses the current value and then increments it, so the
     * thirteen packets below get 0 to 12 and the counter ends at 13.
     */
    private static int messageId = 0;

    private HideAndSeekNetwork() {
    }

    /**
     * Order decides ids: OpenAdminConfigS2CPacket gets 0, ModifyBlockSetC2SPacket 6 and
     * VoteMapC2SPacket 12, so adding a packet at the end keeps every existing id, while inserting
     * one in the middle shifts all later ids.
     */
    public static void init() {
        if (initialized) return;
        initialized = true;

        // PLAY_TO_CLIENT packets are the ones the server sends; PLAY_TO_SERVER packets, such as
        // UpdateTimingsC2SPacket below, go from client to server.
        CHANNEL.messageBuilder(OpenAdminConfigS2CPacket.class, messageId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenAdminConfigS2CPacket::encode)
                .decoder(OpenAdminConfigS2CPacket::decode)
                .consumerMainThread(OpenAdminConfigS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(UpdateTimingsC2SPacket.class, messageId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(UpdateTimingsC2SPacket::encode)
                .decoder(UpdateTimingsC2SPacket::decode)
                .consumerMainThread(UpdateTimingsC2SPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncScaleS2CPacket.class, messageId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncScaleS2CPacket::encode)
                .decoder(SyncScaleS2CPacket::decode)
                .consumerMainThread(SyncScaleS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncDisguiseS2CPacket.class, messageId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncDisguiseS2CPacket::encode)
                .decoder(SyncDisguiseS2CPacket::decode)
                .consumerMainThread(SyncDisguiseS2CPacket::handle)
                .add();
        CHANNEL.messageBuilder(RandomDisguiseS2CPacket.class, messageId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RandomDisguiseS2CPacket::encode)
                .decoder(RandomDisguiseS2CPacket::decode)
                .consumerMainThread(RandomDisguiseS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(SelectDisguiseC2SPacket.class, messageId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SelectDisguiseC2SPacket::encode)
                .decoder(SelectDisguiseC2SPacket::decode)
                .consumerMainThread(SelectDisguiseC2SPacket::handle)
                .add();

        CHANNEL.messageBuilder(ModifyBlockSetC2SPacket.class, messageId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ModifyBlockSetC2SPacket::encode)
                .decoder(ModifyBlockSetC2SPacket::decode)
                .consumerMainThread(ModifyBlockSetC2SPacket::handle)
                .add();

        CHANNEL.messageBuilder(OpenAbilityPoolS2CPacket.class, messageId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenAbilityPoolS2CPacket::encode)
                .decoder(OpenAbilityPoolS2CPacket::decode)
                .consumerMainThread(OpenAbilityPoolS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(SelectAbilityC2SPacket.class, messageId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SelectAbilityC2SPacket::encode)
                .decoder(SelectAbilityC2SPacket::decode)
                .consumerMainThread(SelectAbilityC2SPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncHiderListS2CPacket.class, messageId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncHiderListS2CPacket::encode)
                .decoder(SyncHiderListS2CPacket::decode)
                .consumerMainThread(SyncHiderListS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(LaserShootC2SPacket.class, messageId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(LaserShootC2SPacket::encode)
                .decoder(LaserShootC2SPacket::decode)
                .consumerMainThread(LaserShootC2SPacket::handle)
                .add();

        CHANNEL.messageBuilder(OpenVoteMapS2CPacket.class, messageId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenVoteMapS2CPacket::encode)
                .decoder(OpenVoteMapS2CPacket::decode)
                .consumerMainThread(OpenVoteMapS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(VoteMapC2SPacket.class, messageId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(VoteMapC2SPacket::encode)
                .decoder(VoteMapC2SPacket::decode)
                .consumerMainThread(VoteMapC2SPacket::handle)
                .add();
    }

    /**
     * PacketDistributor.PLAYER targets only this player; a null block set name, block set map, map
     * entry list or current map name is turned into an empty value by the packet constructor.
     */
    public static void openAdminConfigScreen(ServerPlayer player, int hideSeconds, int seekSeconds, int endSeconds,
                                              String blockSetName, int randomCount,
                                              Map<String, List<String>> blockSets,
                                              List<OpenAdminConfigS2CPacket.MapEntry> mapEntries,
                                              String currentMapName, float seekerSpeed) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenAdminConfigS2CPacket(hideSeconds, seekSeconds, endSeconds, blockSetName, randomCount, blockSets, mapEntries, currentMapName, seekerSpeed));
    }
}
