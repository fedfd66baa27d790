// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** The physical side; a run sets it before loading mods (CLIENT by default: an integrated game). */
public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
