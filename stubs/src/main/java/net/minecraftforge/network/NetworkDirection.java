// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.network;

/**
 * Forge also has the two login directions.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
