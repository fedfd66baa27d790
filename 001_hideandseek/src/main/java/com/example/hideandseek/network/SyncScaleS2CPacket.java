package com.example.hideandseek.network;

import com.example.hideandseek.client.ClientPacketHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S -> C: one player's model scale; 1.0 means the player is back to normal size. */
public final class SyncScaleS2CPacket {

    private final int entityId;
    private final UUID uuid;
    private final float scale;

    /**
     * A scale of exactly 1.0 makes the client remove its entry instead of storing it.
     */
    public SyncScaleS2CPacket(int entityId, UUID uuid, float scale) {
        this.entityId = entityId;
        this.uuid = uuid;
        this.scale = scale;
    }

    /**
     * Read order is entity id, uuid, scale. Encode must write them in the same order.
     */
    public static SyncScaleS2CPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.m_130242_();
        UUID uuid = buf.m_130259_();
        // writeFloat and readFloat carry the exact bits, so a 1.0 sent arrives as exactly 1.0 for
        // setClientScale's comparison.
        float scale = buf.readFloat();
        return new SyncScaleS2CPacket(entityId, uuid, scale);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130077_(uuid);
        buf.writeFloat(scale);
    }

    public static void handle(SyncScaleS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The entity id is only used to refresh the hitbox of an entity the client already knows;
        // the scale itself is keyed by uuid.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleSyncScale(msg.entityId, msg.uuid, msg.scale)
        ));
        ctx.setPacketHandled(true);
    }
}
