package com.example.hideandseek.world;

import com.example.hideandseek.HideAndSeekMod;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Map templates are world folders under {@code <game dir>/maps/}. Each round copies one template
 * into the current world's {@code dimensions/hideandseek/<id>} folder, where WorldLoader opens it
 * as dimension {@code hideandseek:<id>}; the copy is deleted again after the round.
 */
public final class MapManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String MAPS_FOLDER = "maps";
    private static final String ICON_FILE = "icon.png";
    private static final String LEVEL_DAT = "level.dat";
    /** Sanitized map names are cut to this length so instance ids stay short. */
    private static final int MAX_NAME_PART = 32;

    private MapManager() {}

    private static Path getMapsDir() {
        // Resolved against the game directory, not the world folder, so templates are shared by
        // all worlds.
        return FMLPaths.GAMEDIR.get().resolve(MAPS_FOLDER);
    }

    /**
     * Names of the sub-folders of maps/, sorted; empty when the folder is missing or unreadable.
     */
    public static List<String> getAvailableMaps() {
        Path mapsDir = getMapsDir();
        if (!Files.isDirectory(mapsDir)) {
            return new ArrayList<>();
        }
        // The stream from Files.list must be closed, hence try-with-resources. Only direct
        // children are listed.
        try (Stream<Path> children = Files.list(mapsDir)) {
            return children
                    .filter(Files::isDirectory)
                    .map(p -> p.getFileName().toString())
                    .sorted()
                    .collect(Collectors.toCollection(ArrayList::new));
        } catch (IOException e) {
            LOGGER.warn("[HideAndSeek] Could not list map folder {}", mapsDir, e);
            return new ArrayList<>();
        }
    }

    /**
     * Bytes of maps/&lt;name&gt;/icon.png, or null when the map or its icon is missing or cannot be
     * read.
     */
    public static byte[] readMapIcon(String name) {
        Path icon = getMapsDir().resolve(name).resolve(ICON_FILE);
        if (!Files.isRegularFile(icon)) return null;
        try {
            return Files.readAllBytes(icon);
        } catch (IOException e) {
            LOGGER.warn("[HideAndSeek] Could not read map icon {}", icon, e);
            return null;
        }
    }

    /**
     * The spawn point stored in the template's level.dat (Data.SpawnX/Y/Z), or null when the
     * file is missing, unreadable or lacks one of the keys.
     */
    public static BlockPos readTemplateSpawn(String name) {
        File levelDat = getMapsDir().resolve(name).resolve(LEVEL_DAT).toFile();
        if (!levelDat.isFile()) return null;
        try {
            CompoundTag root = NbtIo.m_128937_(levelDat);
            if (root == null || !root.m_128441_("Data")) return null;
            CompoundTag data = root.m_128469_("Data");
            // All three keys are needed, so one missing key gives null rather than a partial
            // position.
            if (!data.m_128441_("SpawnX") || !data.m_128441_("SpawnY") || !data.m_128441_("SpawnZ")) {
                return null;
            }
            return new BlockPos(data.m_128451_("SpawnX"), data.m_128451_("SpawnY"), data.m_128451_("SpawnZ"));
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[HideAndSeek] Could not read spawn from {}", levelDat, e);
            return null;
        }
    }

    /**
     * Copies the template folder of the given map into a fresh dimension folder of the current
     * world and returns the new instance id (a valid resource path), or null when the template is
     * missing or the copy fails. A failed copy is removed again.
     */
    public static String createInstance(MinecraftServer server, String mapName) {
        Path template = getMapsDir().resolve(mapName);
        if (!Files.isDirectory(template)) {
            LOGGER.warn("[HideAndSeek] Map template '{}' not found in {}", mapName, getMapsDir());
            return null;
        }

        // Example: "Castle-2" gives "inst_castle_2_" plus 8 hex digits. %08x prints negative ints
        // in 32-bit two's complement, so the suffix is always 8 digits. Only [a-z0-9_] appear,
        // which keeps the id a valid resource path.
        String id = "inst_" + sanitize(mapName) + "_" + String.format("%08x", ThreadLocalRandom.current().nextInt());
        Path target = instanceDir(server, id);
        try {
            copyRecursively(template, target);
        } catch (IOException | RuntimeException e) {
            LOGGER.error("[HideAndSeek] Failed to copy map '{}' to {}", mapName, target, e);
            // Removes a half-copied folder so no partial map is left behind.
            deleteRecursively(target);
            return null;
        }
        LOGGER.info("[HideAndSeek] Created map instance {} from '{}'", id, mapName);
        return id;
    }

    /** Deletes the dimension folder of an instance made by createInstance; nothing when it is absent. */
    public static void deleteInstance(MinecraftServer server, String instanceId) {
        Path dir = instanceDir(server, instanceId);
        if (!Files.exists(dir)) return;
        // deleteRecursively logs its own failures, so success is logged only when everything was
        // removed.
        if (deleteRecursively(dir)) {
            LOGGER.info("[HideAndSeek] Deleted map instance {}", instanceId);
        }
    }

    /** {@code <world>/dimensions/hideandseek/<id>}, the folder of dimension hideandseek:&lt;id&gt;. */
    private static Path instanceDir(MinecraftServer server, String instanceId) {
        Path worldRoot = server.m_129843_(LevelResource.f_78182_);
        return worldRoot.resolve("dimensions").resolve(HideAndSeekMod.MOD_ID).resolve(instanceId);
    }

    /** Lowercase [a-z0-9_] only, at most 32 characters, "map" when nothing is left. */
    private static String sanitize(String name) {
        // Locale.ROOT keeps lowercasing the same on every system locale. Each character outside
        // [a-z0-9_] becomes one underscore, so "城堡" gives "__".
        String s = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        if (s.length() > MAX_NAME_PART) s = s.substring(0, MAX_NAME_PART);
        // The result is empty only when the input was empty.
        return s.isEmpty() ? "map" : s;
    }

    private static void copyRecursively(Path source, Path target) throws IOException {
        try (Stream<Path> paths = Files.walk(source)) {
            // Files.walk starts with the source itself, which relativizes to "" and so creates the
            // target folder first. Parents always come before children.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // The relative part is resolved as a string, which also works when the two paths
                // come from different file systems.
                Path dest = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(dest);
                } else {
                    Files.createDirectories(dest.getParent());
                    // REPLACE_EXISTING lets a copy into a folder that already has the file
                    // overwrite it instead of failing.
                    Files.copy(path, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Deletes children before parents; returns false (after logging) when anything is left. */
    private static boolean deleteRecursively(Path dir) {
        // A null or absent path counts as already deleted.
        if (dir == null || !Files.exists(dir)) return true;
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(dir)) {
            paths = walk.collect(Collectors.toCollection(ArrayList::new));
        } catch (IOException e) {
            LOGGER.warn("[HideAndSeek] Could not list {} for deletion", dir, e);
            return false;
        }
        // A child sorts after its parent, so reversing the order deletes children first and each
        // directory is empty when its turn comes.
        paths.sort(Comparator.reverseOrder());
        boolean ok = true;
        for (Path path : paths) {
            try {
                // Keeps going after a failure so as much as possible is removed.
                Files.deleteIfExists(path);
            } catch (IOException e) {
                LOGGER.warn("[HideAndSeek] Could not delete {}", path, e);
                ok = false;
            }
        }
        return ok;
    }
}
