// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetSubtitleTextPacket(Component text) implements Packet<ClientGamePacketListener> {
    @Override
    public String toString() { return "subtitle: " + text.getString(); }
}
