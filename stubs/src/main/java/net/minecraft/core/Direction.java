// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public final int dx, dy, dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    /** The position next to pos on this side. */
    public BlockPos relative(BlockPos pos) {
        return new BlockPos(pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz);
    }
}
