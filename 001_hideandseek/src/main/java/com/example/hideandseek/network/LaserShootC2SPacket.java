/*
 * Carries a seeker's laser shot from client to server with an empty body, so decode builds a new
 * instance without reading bytes. The handler passes the sending player to the game's
 * handleLaserShoot on the server main thread.
 */
package com.example.hideandseek.network;

import com.example.hideandseek.HideAndSeekMod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** C -> S: the seeker fired the laser. Carries no data. */
public final class LaserShootC2SPacket {

    public LaserShootC2SPacket() {
    }

    public static LaserShootC2SPacket decode(FriendlyByteBuf buf) {
        return new LaserShootC2SPacket();
    }

    public void encode(FriendlyByteBuf buf) {
        // Nothing to write.
    }

    public static void handle(LaserShootC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        // With no sending player there is no shooter, so the packet is marked handled and dropped.
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        ctx.enqueueWork(() -> HideAndSeekMod.GAME.handleLaserShoot(sender));
        ctx.setPacketHandled(true);
    }
}
