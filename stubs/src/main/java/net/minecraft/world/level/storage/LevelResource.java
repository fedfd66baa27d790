// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.storage;

public class LevelResource {
    /** ROOT */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    private LevelResource(String id) { this.id = id; }

    /** getId */
    public String m_78187_() { return id; }
}
