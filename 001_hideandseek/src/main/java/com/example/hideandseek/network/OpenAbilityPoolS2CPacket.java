/*
 * Tells a client to open the hider ability picker. The packet has no body, so encode writes
 * nothing and decode just makes a new instance. On receipt, the handler queues main-thread work
 * that opens the screen through ClientPacketHandler, wrapped in DistExecutor so it runs only on a
 * physical client.
 */
package com.example.hideandseek.network;

import com.example.hideandseek.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S -> C: opens the hider ability picker. Carries no data. */
public final class OpenAbilityPoolS2CPacket {

    public OpenAbilityPoolS2CPacket() {
    }

    public static OpenAbilityPoolS2CPacket decode(FriendlyByteBuf buf) {
        return new OpenAbilityPoolS2CPacket();
    }

    public void encode(FriendlyByteBuf buf) {
        // Nothing to write.
    }

    public static void handle(OpenAbilityPoolS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleOpenAbilityPool()
        ));
        // The packet is marked handled at once; the screen opens later, when the queued work runs.
        ctx.setPacketHandled(true);
    }
}
