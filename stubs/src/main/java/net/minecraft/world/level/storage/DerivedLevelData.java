// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.storage;

/** The data of a further dimension, taken from the world's main level data. */
public class DerivedLevelData extends ServerLevelData {
    /**
     * This copies the spawn once; the real class keeps reading the wrapped data.
     */
    public DerivedLevelData(WorldData worldData, ServerLevelData wrapped) { this.spawn = wrapped.spawn; }
}
