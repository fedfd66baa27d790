// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads a mod as Forge does, once per process: constructs its {@code @Mod} class with its mod bus
 * current, registers the mod's own {@code @Mod.EventBusSubscriber} classes for the current dist,
 * then fires the registry events (blocks, items, block entity types), common setup, the creative
 * tab contents and, on a client, the renderer registration.
 */
public final class ModLoader {
    private static final Set<Class<?>> LOADED = new HashSet<>();
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new HashMap<>();

    private ModLoader() {}

    public static synchronized void load(Class<?> modClass) {
        if (!LOADED.add(modClass)) return;
        String modId = modClass.getAnnotation(Mod.class).value();
        EventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        try {
            modClass.getConstructor().newInstance();
            registerSubscribers(modClass, modId, modBus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass, e);
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
        // Only these three registries get a RegisterEvent here; Forge fires one for every
        // registry.
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES));
        // Posted on this thread; Forge dispatches common setup to mods in parallel.
        modBus.post(new FMLCommonSetupEvent());
        // Tab contents are gathered once here, while Forge posts this event each time a tab builds
        // its contents.
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            TABS.computeIfAbsent(tab, k -> new ArrayList<>()).addAll(event.getEntries());
        }
        if (FMLEnvironment.dist == Dist.CLIENT) modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** What the loaded mods put in a creative tab, in order. */
    public static List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) { return TABS.getOrDefault(tab, List.of()); }

    /** Every class of the mod's jar (or class folder) marked as an event bus subscriber for this dist. */
    private static void registerSubscribers(Class<?> modClass, String modId, EventBus modBus) throws ReflectiveOperationException {
        for (String name : classNames(modClass)) {
            Class<?> cls = Class.forName(name, false, modClass.getClassLoader());
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            if (!List.of(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
        }
    }

    private static List<String> classNames(Class<?> modClass) {
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) return classNames(root);
            try (FileSystem jar = FileSystems.newFileSystem(root)) {
                return classNames(jar.getPath("/"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> classNames(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && !n.startsWith("META-INF") && !n.contains("module-info"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.'))
                    .sorted().toList();
        }
    }
}
