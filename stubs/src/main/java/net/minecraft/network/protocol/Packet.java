// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.network.protocol;

/** A vanilla packet; the stand-in hands packets over in memory, so it carries no codec. */
public interface Packet<T> {}
