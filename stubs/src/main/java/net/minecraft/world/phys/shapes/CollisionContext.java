// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.phys.shapes;

/**
 * empty() builds a new object on each call here; the real one returns a shared instance.
 */
public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() { return new CollisionContext() {}; }
}
