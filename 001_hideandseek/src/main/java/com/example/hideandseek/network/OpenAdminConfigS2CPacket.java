/*
 * Carries the whole admin configuration from server to client and opens the admin screen there:
 * hide, seek and end durations, the chosen block set, a random count, every block set with its
 * block ids, the map list with optional icon bytes, the current map name and the seeker speed. The
 * constructor turns null references into empty values so encode never meets a null. encode and
 * decode walk the fields in one fixed order, each collection preceded by its size. handle gives
 * every field to ClientPacketHandler.openAdminConfigScreen on the client.
 */
package com.example.hideandseek.network;

import com.example.hideandseek.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class OpenAdminConfigS2CPacket {

    /**
     * The three durations go over the wire as fixed-width ints through writeInt and readInt, so
     * negative values come through unchanged.
     */
    private final int hideSeconds;
    private final int seekSeconds;
    private final int endSeconds;
    private final String blockSetName;
    private final int randomCount;
    private final Map<String, List<String>> blockSets;
    /** Map entries with optional embedded icon bytes. Empty if none were given. */
    private final List<MapEntry> mapEntries;
    /** Current map name. Empty if none was given. */
    private final String currentMapName;
    /** Seeker speed multiplier. */
    private final float seekerSpeed;

    /**
     * A null iconPng means the map has no icon; encode writes a flag before any bytes so decode
     * can restore the null.
     */
    public record MapEntry(String name, byte[] iconPng) {}

    public OpenAdminConfigS2CPacket(int hideSeconds, int seekSeconds, int endSeconds,
                                     String blockSetName, int randomCount,
                                     Map<String, List<String>> blockSets,
                                     List<MapEntry> mapEntries,
                                     String currentMapName, float seekerSpeed) {
        this.hideSeconds = hideSeconds;
        this.seekSeconds = seekSeconds;
        this.endSeconds = endSeconds;
        this.blockSetName = blockSetName != null ? blockSetName : "";
        this.randomCount = randomCount;
        // The empty fallbacks encode as a size of 0 and decode back into an empty mutable map or
        // list.
        this.blockSets = blockSets != null ? blockSets : Collections.emptyMap();
        this.mapEntries = mapEntries != null ? mapEntries : Collections.emptyList();
        this.currentMapName = currentMapName != null ? currentMapName : "";
        this.seekerSpeed = seekerSpeed;
    }

    public static OpenAdminConfigS2CPacket decode(FriendlyByteBuf buf) {
        int hideSeconds = buf.readInt();
        int seekSeconds = buf.readInt();
        int endSeconds = buf.readInt();
        String blockSetName = buf.m_130136_(256);
        int randomCount = buf.m_130242_();
        int setCount = buf.m_130242_();
        // LinkedHashMap keeps sets in the order they arrived, which is the server map's iteration
        // order; a repeated name on the wire replaces the earlier set's list.
        Map<String, List<String>> blockSets = new LinkedHashMap<>();
        for (int i = 0; i < setCount; i++) {
            String name = buf.m_130136_(256);
            int blockCount = buf.m_130242_();
            // blockCount, read from the buffer, is also the list's starting capacity.
            List<String> blocks = new ArrayList<>(blockCount);
            for (int j = 0; j < blockCount; j++) {
                blocks.add(buf.m_130136_(256));
            }
            blockSets.put(name, blocks);
        }
        int mapCount = buf.m_130242_();
        List<MapEntry> mapEntries = new ArrayList<>(mapCount);
        for (int i = 0; i < mapCount; i++) {
            String name = buf.m_130136_(256);
            boolean hasIcon = buf.readBoolean();
            // Bytes are read only when the flag is true; otherwise icon stays null, matching an
            // entry sent without an icon.
            byte[] icon = hasIcon ? buf.m_130101_(1048576) : null;
            mapEntries.add(new MapEntry(name, icon));
        }
        String currentMapName = buf.m_130136_(256);
        float seekerSpeed = buf.readFloat();
        return new OpenAdminConfigS2CPacket(hideSeconds, seekSeconds, endSeconds, blockSetName, randomCount, blockSets, mapEntries, currentMapName, seekerSpeed);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(hideSeconds);
        buf.writeInt(seekSeconds);
        buf.writeInt(endSeconds);
        buf.m_130072_(blockSetName, 256);
        // Written with m_130130_ and read back with m_130242_ in decode; the same pair carries
        // every size, and a change on one side alone shifts every later field.
        buf.m_130130_(randomCount);
        // Example: sets {"a": [x, y], "b": []} are written as 2, "a", 2, x, y, "b", 0.
        buf.m_130130_(blockSets.size());
        for (Map.Entry<String, List<String>> entry : blockSets.entrySet()) {
            buf.m_130072_(entry.getKey(), 256);
            buf.m_130130_(entry.getValue().size());
            for (String block : entry.getValue()) {
                buf.m_130072_(block, 256);
            }
        }
        buf.m_130130_(mapEntries.size());
        for (MapEntry me : mapEntries) {
            buf.m_130072_(me.name(), 256);
            // The flag is written for every entry, and the bytes follow only when the flag is
            // true.
            buf.writeBoolean(me.iconPng() != null);
            if (me.iconPng() != null) {
                buf.m_130087_(me.iconPng());
            }
        }
        buf.m_130072_(currentMapName, 256);
        // Seeker speed is the last field, as in decode, so anything added must go at the same
        // place on both sides.
        buf.writeFloat(seekerSpeed);
    }

    public static void handle(OpenAdminConfigS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor runs the inner lambda only on the client side, so ClientPacketHandler is
        // touched only there; on a server the packet is just marked handled.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.openAdminConfigScreen(
                        msg.hideSeconds, msg.seekSeconds, msg.endSeconds,
                        msg.blockSetName, msg.randomCount, msg.blockSets, msg.mapEntries, msg.currentMapName, msg.seekerSpeed)));
        ctx.setPacketHandled(true);
    }
}
