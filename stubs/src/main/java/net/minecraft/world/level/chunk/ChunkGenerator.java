// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.chunk;

/** The stand-in makes no terrain. */
public class ChunkGenerator {}
