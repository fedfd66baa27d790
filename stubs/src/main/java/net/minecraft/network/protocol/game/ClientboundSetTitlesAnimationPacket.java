// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet<ClientGamePacketListener> {}
