package com.example.hideandseek.network;

import com.example.hideandseek.client.ClientPacketHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S -> C: one player's disguise block; an empty block id removes the disguise. */
public final class SyncDisguiseS2CPacket {

    private final int entityId;
    private final UUID uuid;
    private final String blockId;

    public SyncDisguiseS2CPacket(int entityId, UUID uuid, String blockId) {
        this.entityId = entityId;
        this.uuid = uuid;
        // Null becomes the empty string, which the client reads as "no disguise".
        this.blockId = blockId != null ? blockId : "";
    }

    /**
     * Fields are read in encode's order: entity id, uuid, block id. Any change must be made on
     * both sides.
     */
    public static SyncDisguiseS2CPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.m_130242_();
        UUID uuid = buf.m_130259_();
        // The limit must match encode's 256, or longer ids fail to decode.
        String blockId = buf.m_130136_(256);
        return new SyncDisguiseS2CPacket(entityId, uuid, blockId);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130077_(uuid);
        buf.m_130072_(blockId, 256);
    }

    public static void handle(SyncDisguiseS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Disguises are keyed by uuid on the client, so the entity id is carried but not needed.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleSyncDisguise(msg.uuid, msg.blockId)
        ));
        ctx.setPacketHandled(true);
    }
}
