// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level;

/**
 * The game's ChunkPos is a class with public fields, not a record.
 */
public record ChunkPos(int x, int z) {}
