/*
 * Sends the list of maps to vote on, each a name with optional icon bytes, to a client and opens
 * the vote screen there through ClientPacketHandler.handleOpenVoteMap. encode writes the count,
 * then for each map its name, a has-icon flag and the bytes only when present; decode reads the
 * same order back.
 */
package com.example.hideandseek.network;

import com.example.hideandseek.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S -> C: opens the map voting screen. */
public final class OpenVoteMapS2CPacket {

    /** Map info with optional embedded icon bytes. */
    public record MapInfo(String name, byte[] iconPng) {}

    private final List<MapInfo> maps;

    public OpenVoteMapS2CPacket(List<MapInfo> maps) {
        // A null list becomes an empty one, which encodes as a count of 0.
        this.maps = maps != null ? maps : List.of();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(maps.size());
        for (MapInfo m : maps) {
            buf.m_130072_(m.name(), 256);
            buf.writeBoolean(m.iconPng() != null);
            if (m.iconPng() != null) {
                buf.m_130087_(m.iconPng());
            }
        }
    }

    public static OpenVoteMapS2CPacket decode(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        List<MapInfo> maps = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            String name = buf.m_130136_(256);
            boolean hasIcon = buf.readBoolean();
            // When the flag is false the icon is null, so a map without an icon stays without one
            // after the trip.
            byte[] icon = hasIcon ? buf.m_130101_(1048576) : null;
            maps.add(new MapInfo(name, icon));
        }
        return new OpenVoteMapS2CPacket(maps);
    }

    public static void handle(OpenVoteMapS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Queued onto the main thread and run only on the client side.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleOpenVoteMap(msg.maps)));
        ctx.setPacketHandled(true);
    }
}
