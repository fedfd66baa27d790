// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages by id; each one is encoded to bytes (id first) and decoded again before its handler
 * runs. A message to the local player of a client reaches the client handler on the client's next
 * tick (the host hands it from the connection to the client's thread); a message to any player is
 * also kept on that player.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) { return messageBuilder(type, id, null); }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** A client sends to the server: the handler runs with the client's player as sender. */
    public <M> void sendToServer(M message) {
        Minecraft client = Minecraft.m_91087_();
        if (client == null) throw new IllegalStateException("No client to send from");
        // Forge writes the message to the client's connection, whereas this stub decodes it and
        // calls the handler at once, with the client's player as sender.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, client.boundPlayer());
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players().get()) {
            Object received = deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, player);
            player.received().add(received);
        }
    }

    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        deliver(message, direction, sender, null);
    }

    @SuppressWarnings("unchecked")
    private <M> Object deliver(M message, NetworkDirection direction, ServerPlayer sender, ServerPlayer target) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(out.id);
        out.encoder.accept(message, buf);
        Message<Object> in = (Message<Object>) byId.get(buf.m_130242_());
        if (in.direction != null && in.direction != direction)
            throw new IllegalStateException(in.type.getSimpleName() + " cannot be sent " + direction);
        Object decoded = in.decoder.apply(buf);
        if (buf.readableBytes() > 0) throw new IllegalStateException(in.type.getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        // A client-bound handler runs only for the local player of a client dist; Forge sends it
        // over each target player's connection instead.
        boolean run = direction == NetworkDirection.PLAY_TO_SERVER
                || FMLEnvironment.dist == Dist.CLIENT && Minecraft.m_91087_() != null && Minecraft.m_91087_().boundPlayer() == target;
        if (run) {
            NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
            // A server-bound handler runs at once on the calling thread, whereas Forge's
            // consumerMainThread queues it on the server's main thread.
            if (direction == NetworkDirection.PLAY_TO_SERVER) in.consumer.accept(decoded, () -> ctx);
            else Minecraft.m_91087_().execute(() -> in.consumer.accept(decoded, () -> ctx));
        }
        return decoded;
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (channel.byId.containsKey(id)) throw new IllegalStateException("Message index " + id + " is already registered on " + channel.name);
            Message<M> message = new Message<>(id, type, direction, encoder, decoder, consumer);
            channel.byId.put(id, message);
            channel.byType.put(type, message);
        }
    }
}
