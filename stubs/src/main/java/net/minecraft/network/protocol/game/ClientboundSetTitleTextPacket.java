// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet<ClientGamePacketListener> {
    @Override
    public String toString() { return "title: " + text.getString(); }
}
