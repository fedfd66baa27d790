/*
 * Sends a list of block id strings from server to client, where handle passes it to
 * ClientPacketHandler.handleRandomDisguise. On the wire the list is a count followed by each id as
 * a string of up to 256 chars, and decode reads it back in that order.
 */
package com.example.hideandseek.network;

import com.example.hideandseek.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class RandomDisguiseS2CPacket {

    private final List<String> blockIds;

    public RandomDisguiseS2CPacket(List<String> blockIds) {
        // Kept as given with no null replacement; encode calls size() on it, so the list must be
        // non-null when sent.
        this.blockIds = blockIds;
    }

    public static RandomDisguiseS2CPacket decode(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        // The count read first is also the list's starting capacity; a count of 0 gives an empty
        // list.
        List<String> blockIds = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            blockIds.add(buf.m_130136_(256));
        }
        return new RandomDisguiseS2CPacket(blockIds);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(blockIds.size());
        for (String id : blockIds) {
            buf.m_130072_(id, 256);
        }
    }

    public static void handle(RandomDisguiseS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Queued onto the main thread and run only on the client side.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleRandomDisguise(msg.blockIds)
        ));
        ctx.setPacketHandled(true);
    }
}
