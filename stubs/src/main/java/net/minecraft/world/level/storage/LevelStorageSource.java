// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

import net.minecraft.world.level.Level;
import net.minecraft.resources.ResourceKey;

public class LevelStorageSource {
    /** One world folder. */
    public static class LevelStorageAccess {
        private final Path worldDir;

        public LevelStorageAccess(Path worldDir) { this.worldDir = worldDir.toAbsolutePath().normalize(); }

        /** getLevelPath */
        public Path m_78283_(LevelResource resource) { return worldDir.resolve(resource.m_78187_()).normalize(); }

        /** getDimensionPath: the world folder for the overworld, dimensions/<ns>/<path> for others */
        public Path m_197394_(ResourceKey<Level> dimension) {
            // The real lookup also maps the nether to DIM-1 and the end to DIM1.
            if (dimension.equals(Level.f_46428_)) return worldDir;
            return worldDir.resolve("dimensions").resolve(dimension.location().m_135827_()).resolve(dimension.location().m_135815_());
        }
    }
}
