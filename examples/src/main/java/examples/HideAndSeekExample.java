/*
 * Plays one short hide-and-seek round by script. It sets the game directory, loads the mod, starts
 * a server with two joined players and turns the game on. Through the config screen it shortens
 * three timers, then starts a round and takes the seeker from the message text. If needed, the
 * client is rebound to the hider to use the ability screen. It then ticks on, printing boss bars,
 * titles, effects and the seeker's rendered frame, and moves the seeker next to the hider; after
 * each step tell prints what each player was told.
 */
package examples;

import java.nio.file.Files;
import java.nio.file.Path;

import com.example.hideandseek.HideAndSeekMod;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/** Plays the host's part: a world with two players, the hide-and-seek mod loaded, one short round. */
public class HideAndSeekExample {
    static MinecraftServer server;
    static Minecraft mc;

    public static void main(String[] args) throws Exception {
        Path game = Files.createTempDirectory("hideandseek-game");
        // Set before the mod loads, so anything resolved from the game directory at load time
        // points into the temp folder.
        FMLPaths.GAMEDIR.set(game);
        ModLoader.load(HideAndSeekMod.class);
        server = new MinecraftServer(game.resolve("world"));
        server.tick();
        ServerPlayer alice = server.m_6846_().join("Alice"), bob = server.m_6846_().join("Bob");
        server.m_6846_().m_5749_(alice.m_36316_());
        server.m_6846_().m_5749_(bob.m_36316_());
        mc = Minecraft.start(alice);

        server.runCommand(alice.m_20203_(), "/has on");
        server.runCommand(alice.m_20203_(), "/has config");
        tick(1);
        System.out.println("Screen open: " + mc.f_91080_.m_96636_().getString());
        set("躲藏时间", "2");
        set("寻找时间", "5");
        set("结束时间", "1");
        mc.clickWidget("保存");
        tell(alice, bob);

        server.runCommand(alice.m_20203_(), "/has start");
        tick(1);
        // Alice is the seeker if her messages contain that text; otherwise Bob is, and the other
        // player is the hider.
        ServerPlayer seeker = alice.messages().toString().contains("你是寻找者") ? alice : bob;
        ServerPlayer hider = seeker == alice ? bob : alice;
        tell(alice, bob);
        // The client was started for Alice. If she is not the hider, it is restarted bound to the
        // hider, and the command reopens that player's screen.
        if (mc.boundPlayer() != hider) {
            mc = Minecraft.start(hider);
            server.runCommand(hider.m_20203_(), "/has hiderabilitypool");
            tick(1);
        }
        System.out.println(hider + "'s screen: " + mc.f_91080_.m_96636_().getString());
        mc.click(120, 120);
        hider.m_6021_(6.5, 64, 2.5);
        // At 20 ticks per second this covers two seconds, printing the seeker's boss bar before
        // each.
        for (int s = 0; s < 2; s++) {
            System.out.println("Boss bar: " + seeker.bossBars());
            tick(20);
        }
        tell(alice, bob);
        for (ServerPlayer p : new ServerPlayer[] {alice, bob})
            System.out.println("Titles to " + p + ": " + p.f_8906_.sent().stream().filter(t -> t instanceof ClientboundSetTitleTextPacket).toList());
        System.out.println(seeker + " effects: " + seeker.m_21220_());
        System.out.println(seeker + "'s client draws: " + Minecraft.start(seeker).renderFrame(0).drawn());

        // Puts the seeker one block from where the hider was placed.
        seeker.m_6021_(5.5, 64, 2.5);
        tick(1);
        tell(alice, bob);
        System.out.println("After the round " + hider + " is in " + hider.f_8941_.m_9290_() + " again; boss bar: " + seeker.bossBars());
        tick(20);
        System.out.println("Boss bar: " + seeker.bossBars());
        server.stop();
    }

    /** The settings screen's field with this label, cleared and typed into. */
    static void set(String label, String value) {
        mc.clickWidget(label);
        // 259 is the GLFW backspace key code; four presses clear up to four characters before the
        // new value is typed.
        for (int i = 0; i < 4; i++) mc.pressKey(259);
        mc.type(value);
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    /** Prints what each player was told since the last call. */
    static void tell(ServerPlayer... players) {
        for (ServerPlayer p : players) {
            p.messages().forEach(m -> System.out.println("  to " + p + ": " + m.getString()));
            // Clearing after printing makes the next call show only newer messages.
            p.messages().clear();
        }
    }
}
