// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection; it keeps the vanilla packets sent to the player. */
public class ServerGamePacketListenerImpl {
    /** player */
    public final ServerPlayer f_9743_;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    /** send */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    public List<Packet<?>> sent() { return sent; }
}
