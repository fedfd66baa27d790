// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.storage;

public class WorldData {
    private final ServerLevelData overworldData = new ServerLevelData();

    /** overworldData */
    public ServerLevelData m_5996_() { return overworldData; }
}
