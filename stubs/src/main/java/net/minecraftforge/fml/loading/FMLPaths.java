// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR;

    private Path path = Paths.get(System.getProperty("game.dir", ".")).toAbsolutePath().normalize();

    public Path get() { return path; }

    /** Set by the host's part of a run (the game directory it was started in). */
    public void set(Path path) { this.path = path.toAbsolutePath().normalize(); }
}
