// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    /**
     * The game has more tabs than these three.
     */
    public static final ResourceKey<CreativeModeTab> f_256788_ = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");

    /** The tabs in display order; the loader builds each of them. */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(f_256788_, f_256791_, f_256869_);

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(name));
    }
}
