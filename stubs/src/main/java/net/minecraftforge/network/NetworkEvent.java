// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The sending player of a client-to-server message, else null. */
        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the main thread, which in the stand-in is the current one. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Every message is handled where it is delivered, so there is nothing to record. */
        public void setPacketHandled(boolean value) {}
    }
}
