// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

/** What a level keeps about itself; the stand-in keeps the spawn. */
public class ServerLevelData {
    public BlockPos spawn = new BlockPos(0, 64, 0);
}
