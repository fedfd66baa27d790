// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client;

public class Options {
    /** keyUse */
    public final KeyMapping f_92095_ = new KeyMapping();
}
