// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.entity;

/**
 * The game's Pose has more values, such as DYING.
 */
public enum Pose { STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING }
