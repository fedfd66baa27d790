// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** The context of the mod being constructed; the loader makes it current. */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) { this.modEventBus = modEventBus; }

    public static FMLJavaModLoadingContext get() { return current; }

    public static void set(FMLJavaModLoadingContext context) { current = context; }

    public IEventBus getModEventBus() { return modEventBus; }
}
