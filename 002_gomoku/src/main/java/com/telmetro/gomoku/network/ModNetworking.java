/*
 * Builds the mod's single channel and registers its four client-to-server messages. Each message
 * gets a numeric id from a counter in registration order, 0 for PlacePiecePacket up to 3 for
 * TakeFromGoboxPacket, and those ids are what travels on the wire. init must run on both sides
 * before any packet is sent, and the registration order must match on client and server.
 */
package com.telmetro.gomoku.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Central networking setup. */
public final class ModNetworking {
    private ModNetworking() {}

    /**
     * Both sides accept only this exact version string, so changing it makes an older client and a
     * newer server refuse each other.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("gomoku", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    /**
     * Shared counter: moving one of the blocks below changes the id of every message registered
     * after it.
     */
    private static int nextId = 0;

    public static void init() {
        CHANNEL.messageBuilder(PlacePiecePacket.class, nextId++)
                .encoder(PlacePiecePacket::encode)
                .decoder(PlacePiecePacket::decode)
                .consumerMainThread(PlacePiecePacket::handle)
                .add();

        CHANNEL.messageBuilder(MoveGoboxPacket.class, nextId++)
                .encoder(MoveGoboxPacket::encode)
                .decoder(MoveGoboxPacket::decode)
                .consumerMainThread(MoveGoboxPacket::handle)
                .add();

        CHANNEL.messageBuilder(InitGoboxPacket.class, nextId++)
                .encoder(InitGoboxPacket::encode)
                .decoder(InitGoboxPacket::decode)
                .consumerMainThread(InitGoboxPacket::handle)
                .add();

        CHANNEL.messageBuilder(TakeFromGoboxPacket.class, nextId++)
                .encoder(TakeFromGoboxPacket::encode)
                .decoder(TakeFromGoboxPacket::decode)
                .consumerMainThread(TakeFromGoboxPacket::handle)
                .add();
    }
}
