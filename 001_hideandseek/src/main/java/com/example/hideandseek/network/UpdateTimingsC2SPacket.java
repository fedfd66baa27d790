package com.example.hideandseek.network;

import com.example.hideandseek.HideAndSeekMod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C -> S: saves the values entered in the admin settings screen. */
public final class UpdateTimingsC2SPacket {

    private final int hideSeconds;
    private final int seekSeconds;
    private final int endSeconds;
    private final String blockSetName;
    private final int randomCount;
    private final String mapName;
    private final float seekerSpeed;

    public UpdateTimingsC2SPacket(int hideSeconds, int seekSeconds, int endSeconds,
                                  String blockSetName, int randomCount,
                                  String mapName, float seekerSpeed) {
        this.hideSeconds = hideSeconds;
        this.seekSeconds = seekSeconds;
        this.endSeconds = endSeconds;
        // Null names become empty strings because the encoder cannot write null; an empty name
        // means "all blocks" or "random map" on the server.
        this.blockSetName = blockSetName != null ? blockSetName : "";
        this.randomCount = randomCount;
        this.mapName = mapName != null ? mapName : "";
        this.seekerSpeed = seekerSpeed;
    }

    /**
     * Read order must match encode exactly: the three timings, set name, random count, map name,
     * then speed.
     */
    public static UpdateTimingsC2SPacket decode(FriendlyByteBuf buf) {
        // The timings are fixed 4-byte ints while randomCount uses m_130242_. Changing the kind on
        // one side only shifts every later field.
        int hideSeconds = buf.readInt();
        int seekSeconds = buf.readInt();
        int endSeconds = buf.readInt();
        String blockSetName = buf.m_130136_(256);
        // Must stay paired with the m_130130_ call in encode.
        int randomCount = buf.m_130242_();
        String mapName = buf.m_130136_(256);
        float seekerSpeed = buf.readFloat();
        // The constructor also turns null names into empty strings.
        return new UpdateTimingsC2SPacket(hideSeconds, seekSeconds, endSeconds, blockSetName, randomCount, mapName, seekerSpeed);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(hideSeconds);
        buf.writeInt(seekSeconds);
        buf.writeInt(endSeconds);
        // Names are capped at 256 here and in decode. The two limits must stay equal.
        buf.m_130072_(blockSetName, 256);
        buf.m_130130_(randomCount);
        buf.m_130072_(mapName, 256);
        buf.writeFloat(seekerSpeed);
    }

    public static void handle(UpdateTimingsC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        // A missing sender means the packet did not come from a connected server player, so it is
        // dropped but still marked handled.
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        ctx.enqueueWork(() -> {
            // Needs permission level 2 (operator), checked on the main thread like the block-set
            // packet. Range checks and clamping are left to updateSettings.
            if (!sender.m_20310_(2)) {
                sender.m_213846_(
                        Component.m_237113_("[HideAndSeek] 你没有权限修改设置。")
                );
                return;
            }

            // The values are passed through unchanged. sender.f_8924_ gives the server the
            // settings apply to.
            HideAndSeekMod.GAME.updateSettings(sender.f_8924_, sender,
                    msg.hideSeconds, msg.seekSeconds, msg.endSeconds,
                    msg.blockSetName, msg.randomCount, msg.mapName, msg.seekerSpeed);
        });

        // The packet is marked handled before the queued work runs. A refusal is reported to the
        // player by chat, not through the context.
        ctx.setPacketHandled(true);
    }
}
