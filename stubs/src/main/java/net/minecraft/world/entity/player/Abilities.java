// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.entity.player;

/**
 * The game's Abilities also has mayBuild and the speeds.
 */
public class Abilities {
    /** invulnerable, flying, mayfly, instabuild */
    public boolean f_35934_, f_35935_, f_35936_, f_35937_;
}
