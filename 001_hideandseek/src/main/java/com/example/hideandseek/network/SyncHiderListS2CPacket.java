package com.example.hideandseek.network;

import com.example.hideandseek.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S -> C: the full list of current hiders; an empty list clears it on the client. */
public final class SyncHiderListS2CPacket {

    private final List<UUID> hiders;

    public SyncHiderListS2CPacket(List<UUID> hiders) {
        // A null list is sent as an empty one, which clears the client's list.
        this.hiders = hiders != null ? hiders : List.of();
    }

    public static SyncHiderListS2CPacket decode(FriendlyByteBuf buf) {
        // The count comes first, written by encode as the list size, then that many uuids.
        int count = buf.m_130242_();
        // A negative count makes the ArrayList constructor throw IllegalArgumentException.
        List<UUID> hiders = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            hiders.add(buf.m_130259_());
        }
        return new SyncHiderListS2CPacket(hiders);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(hiders.size());
        for (UUID uuid : hiders) {
            buf.m_130077_(uuid);
        }
    }

    public static void handle(SyncHiderListS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor keeps ClientPacketHandler unloaded on a dedicated server. The list is
        // swapped on the client main thread.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleSyncHiderList(msg.hiders)
        ));
        ctx.setPacketHandled(true);
    }
}
