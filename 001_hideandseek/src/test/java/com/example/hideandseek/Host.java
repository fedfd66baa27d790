package com.example.hideandseek;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import io.netty.buffer.Unpooled;

/** The host's part of a run: a game folder, a world in it, players (the first an operator and, on a client, the local player). */
final class Host {
    final Path game;
    MinecraftServer server;
    final List<ServerPlayer> players = new ArrayList<>();
    Minecraft mc;

    Host(Path game, boolean client, String... names) {
        // The mod is always loaded under the client dist, and Minecraft is stopped again after
        // loading, for both kinds of host. Only afterwards does a server-only host switch the
        // dist, so the switch affects code that runs later, not the load.
        FMLEnvironment.dist = Dist.CLIENT;
        ModLoader.load(HideAndSeekMod.class);
        Minecraft.stop();
        if (!client) FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        this.game = game;
        // This is set before the server is built, so anything that reads the game folder while the
        // server is built or players join sees this test's folder.
        FMLPaths.GAMEDIR.set(game);
        server = new MinecraftServer(game.resolve("world"));
        join(names);
        // A client host needs at least one name, or get(0) throws. The local client is always the
        // first player.
        if (client) mc = Minecraft.start(players.get(0));
    }

    /** The server runs a tick before the players join, as a real one does. */
    private void join(String... names) {
        tick(1);
        for (String name : names) players.add(server.m_6846_().join(name));
        // The first name becomes the operator. With no names, nobody does.
        if (!players.isEmpty()) server.m_6846_().m_5749_(players.get(0).m_36316_());
    }

    ServerPlayer p(int i) { return players.get(i); }

    int run(ServerPlayer player, String command) {
        // A null player runs the command as the server's own source.
        return server.runCommand(player == null ? server.m_129893_() : player.m_20203_(), command);
    }

    void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    static String text(List<Component> messages) { return messages.stream().map(Component::getString).collect(Collectors.joining("\n")); }

    static String told(ServerPlayer player) { return text(player.messages()); }

    /**
     * Throws if the player has had no messages.
     */
    static String last(ServerPlayer player) { return player.messages().get(player.messages().size() - 1).getString(); }

    static List<String> titles(ServerPlayer player) {
        return player.f_8906_.sent().stream().filter(p -> p instanceof ClientboundSetTitleTextPacket)
                .map(p -> ((ClientboundSetTitleTextPacket) p).text().getString()).toList();
    }

    static <T> List<T> got(ServerPlayer player, Class<T> type) {
        return player.received().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The open screen's text field with this label, cleared and typed into. */
    void field(String label, String value) {
        for (var w : mc.f_91080_.m_6702_()) {
            if (w instanceof EditBox box && box.m_6035_().getString().equals(label)) {
                // Clicking two pixels in from the corner lands inside the box, which gives it
                // focus before any keys are sent.
                mc.click(box.m_252754_() + 2, box.m_252907_() + 2);
                while (!box.m_94155_().isEmpty()) mc.pressKey(259);
                mc.type(value);
                return;
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** Sets the times through /has config and its screen (on a dedicated server: the game's updateSettings). */
    void times(int hide, int seek, int end) {
        if (mc == null) {
            // The remaining arguments are fixed here; only the three times come from the caller.
            HideAndSeekMod.GAME.updateSettings(server, p(0), hide, seek, end, "", 5, "", 1.2f);
            return;
        }
        run(mc.boundPlayer(), "/has config");
        // The tick lets the config screen open before the fields are looked up.
        tick(1);
        field("躲藏时间", "" + hide);
        field("寻找时间", "" + seek);
        field("结束时间", "" + end);
        mc.clickWidget("保存");
        // The tick lets the saved settings reach the server before the caller goes on.
        tick(1);
    }

    /** The role a player was last given. */
    static String role(ServerPlayer player) {
        String role = "";
        // The last matching message wins. With none, the role is "", so seeker() and hider() throw
        // for that player.
        for (Component m : player.messages()) if (m.getString().startsWith("[HideAndSeek] 你是")) role = m.getString();
        return role;
    }

    ServerPlayer seeker() { return online().stream().filter(p -> role(p).contains("寻找者")).findFirst().orElseThrow(); }

    ServerPlayer hider() { return online().stream().filter(p -> role(p).contains("躲藏者")).findFirst().orElseThrow(); }

    List<ServerPlayer> hiders() { return online().stream().filter(p -> role(p).contains("躲藏者")).toList(); }

    List<ServerPlayer> online() { return server.m_6846_().m_11314_(); }

    /** A hider, made an operator and the local client, with the ability screen open. */
    ServerPlayer hiderOnClient() {
        ServerPlayer hider = hider();
        // The client is only rebound when needed. The hider is made an operator first, so the
        // command that reopens its ability screen is allowed.
        if (mc.boundPlayer() != hider) {
            server.m_6846_().m_5749_(hider.m_36316_());
            mc = Minecraft.start(hider);
            run(hider, "/has hiderabilitypool");
            tick(1);
        }
        return hider;
    }

    static void at(ServerPlayer player, double x, double y, double z) { player.m_6021_(x, y, z); }

    /** A message as it goes on the wire, to read its fields back. */
    static FriendlyByteBuf wire(Object message) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        try {
            // getMethod finds only a public encode. Reflection failures become an AssertionError,
            // so callers need no throws clause.
            Method encode = message.getClass().getMethod("encode", FriendlyByteBuf.class);
            encode.invoke(message, buf);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return buf;
    }

    /** A map template maps/name/ with a level.dat holding its spawn. */
    Path map(String name, int x, int y, int z) throws IOException {
        Path dir = Files.createDirectories(game.resolve("maps").resolve(name));
        CompoundTag data = new CompoundTag();
        data.m_128405_("SpawnX", x);
        data.m_128405_("SpawnY", y);
        data.m_128405_("SpawnZ", z);
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", data);
        NbtIo.m_128944_(root, dir.resolve("level.dat").toFile());
        return dir;
    }

    /** Stops the server and starts a new one on the same world folder. */
    void restart() {
        server.stop();
        // Names are taken in their old order before the list is cleared, so the first player is
        // again the operator and the local client.
        List<String> names = players.stream().map(p -> p.m_36316_().getName()).toList();
        players.clear();
        server = new MinecraftServer(game.resolve("world"));
        join(names.toArray(String[]::new));
        if (mc != null) mc = Minecraft.start(players.get(0));
    }
}
