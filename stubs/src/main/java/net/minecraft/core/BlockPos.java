// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.core;

/** An immutable block position. */
public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** containing: the block holding the point (each coordinate floored). */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** above */
    public BlockPos m_7494_() { return new BlockPos(m_123341_(), m_123342_() + 1, m_123343_()); }

    /** below */
    public BlockPos m_7495_() { return new BlockPos(m_123341_(), m_123342_() - 1, m_123343_()); }
}
