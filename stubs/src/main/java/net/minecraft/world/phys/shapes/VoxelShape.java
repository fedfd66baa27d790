// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.phys.shapes;

/** One box in block units (0..1), or nothing. */
public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(0, 0, 0, 0, 0, 0);
    public static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1);

    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX; this.minY = minY; this.minZ = minZ;
        this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
    }

}
