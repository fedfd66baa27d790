/*
 * Drives the hider ability pool end to end: a command opens a two-card screen on the client, a
 * click on a card either shrinks the hider or sends random disguise blocks to pick from, and the
 * server then syncs the result to every player. The first test follows both choices through to
 * packets and rendering. The second checks that a pick does nothing before a round starts, for a
 * seeker, or once the hide phase has run out, and that the disguise offer follows the block pool
 * and count saved on the settings screen.
 */
package com.example.hideandseek;

import static com.example.hideandseek.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.hideandseek.client.DisguiseSelectScreen;
import com.example.hideandseek.client.HiderAbilityScreen;
import com.example.hideandseek.disguise.DisguiseManager;
import com.example.hideandseek.network.RandomDisguiseS2CPacket;
import com.example.hideandseek.network.SyncDisguiseS2CPacket;
import com.example.hideandseek.network.SyncScaleS2CPacket;
import com.example.hideandseek.scale.ScaleManager;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

class AbilityTest {
    @TempDir Path dir;

    /**
     * Click targets on the ability screen: both cards share the row CARD_Y, and the x value picks
     * the shrink or the disguise card.
     */
    static final int SHRINK_X = 120, DISGUISE_X = 300, CARD_Y = 120;

    @Test
    void aHiderShrinksOrPicksADisguise() {
        Host h = new Host(dir, true, "Alice", "Bob", "Cara");
        h.run(h.p(0), "/has on");
        h.run(h.p(0), "/has start");
        // Roles are read only after a tick has passed since the start.
        h.tick(1);
        ServerPlayer hider = h.hiderOnClient(), seeker = h.seeker();
        // The command answers 1 at once, but the screen is only checked after the following tick.
        assertEquals(1, h.run(hider, "/has hiderabilitypool"));
        h.tick(1);
        assertInstanceOf(HiderAbilityScreen.class, h.mc.f_91080_);
        assertTrue(h.mc.paintScreen(0, 0).texts().containsAll(List.of("躲藏者技能池", "缩小能力", "伪装能力")));
        h.mc.click(SHRINK_X, CARD_Y);
        assertNull(h.mc.f_91080_);
        assertEquals("[HideAndSeek] 你选择了缩小能力！已缩小到 0.5 倍。", last(hider));
        assertEquals(0.5f, ScaleManager.getScale(hider));
        // Each player, the hider included, must get a scale packet whose wire form holds the
        // hider's id, then its UUID, then the scale as a float.
        for (ServerPlayer p : h.players) {
            var buf = wire(got(p, SyncScaleS2CPacket.class).get(0));
            assertEquals(hider.m_19879_(), buf.m_130242_());
            assertEquals(hider.m_20148_(), buf.m_130259_());
            assertEquals(0.5f, buf.readFloat());
        }
        // A client started as the seeker must draw the hider at scale 0.50, so the sync reaches
        // rendering and not only the packet.
        Minecraft.start(seeker);
        assertTrue(Minecraft.m_91087_().renderFrame(0).drawn().stream().anyMatch(s -> s.startsWith("player " + hider) && s.endsWith("scale 0.50")));

        h.mc = Minecraft.start(hider);
        h.run(hider, "/has hiderabilitypool");
        h.tick(1);
        h.mc.click(DISGUISE_X, CARD_Y);
        assertEquals("[HideAndSeek] 你选择了伪装能力！请选择一个方块。", last(hider));
        h.tick(1);
        assertInstanceOf(DisguiseSelectScreen.class, h.mc.f_91080_);
        // Five ids is the default random count, the same 5 the settings screen shows in
        // ConfigTest; x 29 + 32 is the centre of the first card, so the disguise must equal
        // offered.get(0).
        List<String> offered = CommandTest.ids(got(hider, RandomDisguiseS2CPacket.class).get(0));
        assertEquals(5, offered.size());
        h.mc.click(29 + 32, 124);
        assertEquals(offered.get(0), DisguiseManager.getDisguise(hider).toString());
        for (ServerPlayer p : h.players) assertEquals(1, got(p, SyncDisguiseS2CPacket.class).size());
    }

    @Test
    void onlyAHiderInTheHidePhaseGetsAnAbilityAndThePoolFollowsTheSettings() {
        Host h = new Host(dir, true, "Alice", "Bob");
        // The second player gets operator rights, since non-operators get no /has commands (see
        // CommandTest), so whichever role it draws can still ask for the pool.
        h.server.m_6846_().m_5749_(h.p(1).m_36316_());
        h.run(h.p(0), "/has on");
        // A three-block set with a random count of 2, saved from the screen, so the later disguise
        // offer must draw 2 of these 3.
        h.run(h.p(0), "/has blockset create walls");
        h.run(h.p(0), "/has blockset add walls minecraft:dirt");
        h.run(h.p(0), "/has blockset add walls minecraft:stone");
        h.run(h.p(0), "/has blockset add walls minecraft:cobblestone");
        ConfigTest.open(h);
        h.field("方块池", "walls");
        h.field("随机数量", "2");
        h.mc.clickWidget("保存");
        // With the game on but no round started, the shrink pick must leave the scale at 1.0 and
        // send no message at all.
        int told = h.p(0).messages().size();
        h.run(h.p(0), "/has hiderabilitypool");
        h.tick(1);
        h.mc.click(SHRINK_X, CARD_Y);
        assertEquals(1.0f, ScaleManager.getScale(h.p(0)));
        assertEquals(told, h.p(0).messages().size());

        // One second for each phase, so the hide phase ends within the ticks below.
        h.times(1, 1, 1);
        h.run(h.p(0), "/has start");
        h.tick(1);
        ServerPlayer seeker = h.seeker(), hider = h.hiderOnClient();
        h.mc = Minecraft.start(seeker);
        h.run(seeker, "/has hiderabilitypool");
        h.tick(1);
        h.mc.click(SHRINK_X, CARD_Y);
        assertEquals(1.0f, ScaleManager.getScale(seeker));
        h.mc = Minecraft.start(hider);
        h.run(hider, "/has hiderabilitypool");
        h.tick(1);
        h.mc.click(DISGUISE_X, CARD_Y);
        List<String> offered = CommandTest.ids(got(hider, RandomDisguiseS2CPacket.class).get(0));
        assertEquals(2, offered.size());
        assertTrue(List.of("minecraft:dirt", "minecraft:stone", "minecraft:cobblestone").containsAll(offered));
        // By the pick below more than 20 ticks, one second, have passed since the start, so the
        // hide phase is over and the shrink is refused.
        h.tick(19);
        h.run(hider, "/has hiderabilitypool");
        h.tick(1);
        h.mc.click(SHRINK_X, CARD_Y);
        assertEquals(1.0f, ScaleManager.getScale(hider));
    }
}
