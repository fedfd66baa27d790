/*
 * Tests the /has command tree from the server side: switching the game on and off, the operator
 * and console checks, align, direct disguises and the random disguise offer. Two helpers, also
 * used by the other test classes, read results back: suggest asks the server's command dispatcher
 * for tab completions as a given player, and ids turns a RandomDisguiseS2CPacket's wire form back
 * into block ids. Replies are read from the player's last chat line, and a return of 1 marks
 * success while 0 goes with a refusal.
 */
package com.example.hideandseek;

import static com.example.hideandseek.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.hideandseek.client.DisguiseSelectScreen;
import com.example.hideandseek.disguise.DisguiseManager;
import com.example.hideandseek.network.RandomDisguiseS2CPacket;
import com.example.hideandseek.network.SyncDisguiseS2CPacket;
import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.server.level.ServerPlayer;

class CommandTest {
    @TempDir Path dir;

    /**
     * Parses the input with the player's own command source, so permission checks apply, and waits
     * on the completion future; the input carries no leading slash.
     */
    static List<String> suggest(Host h, ServerPlayer p, String input) {
        var d = h.server.m_129892_().m_82094_();
        return d.getCompletionSuggestions(d.parse(input, p.m_20203_())).join().getList().stream().map(Suggestion::getText).toList();
    }

    /**
     * The wire form is a count followed by that many strings, each read with a maximum length of
     * 256; packet order is kept, which the card clicks rely on.
     */
    static List<String> ids(RandomDisguiseS2CPacket packet) {
        var buf = wire(packet);
        return java.util.stream.IntStream.range(0, buf.m_130242_()).mapToObj(i -> buf.m_130136_(256)).toList();
    }

    @Test
    void onAndOff() {
        Host h = new Host(dir, true, "Alice", "Bob");
        assertEquals(1, h.run(h.p(0), "/has on"));
        assertEquals("[HideAndSeek] 躲猫猫已开启！", last(h.p(0)));
        h.run(h.p(0), "/has on");
        assertEquals("[HideAndSeek] 已经开启。", last(h.p(0)));
        h.run(h.p(0), "/has start");
        h.tick(1);
        // Switching off during a round ends it, tells the other player, and puts the boss bar back
        // to its waiting text.
        assertEquals(1, h.run(h.p(0), "/has off"));
        assertTrue(told(h.p(1)).endsWith("管理员关闭了躲猫猫，本局强制结束。"));
        assertEquals("[HideAndSeek] 躲猫猫已关闭。", last(h.p(0)));
        assertEquals("等待人员就位", h.p(1).bossBars().get(0).m_18861_().getString());
        h.run(h.p(0), "/has off");
        assertEquals("[HideAndSeek] 已经关闭。", last(h.p(0)));
    }

    @Test
    void offRefusesTheGameCommandsAndNonOperatorsGetNone() {
        Host h = new Host(dir, true, "Alice", "Bob");
        for (String c : List.of("start", "stop", "config", "votemap")) {
            assertEquals(0, h.run(h.p(0), "/has " + c));
            assertEquals("[HideAndSeek] 请先执行 /has on", last(h.p(0)));
        }
        for (String c : List.of("on", "off", "start", "stop", "config", "votemap", "disguise Bob minecraft:stone", "disguise Bob",
                "align", "hiderabilitypool", "randomdisguise 3", "blockset create x", "blockset list")) {
            assertEquals(0, h.run(h.p(1), "/has " + c), c);
            assertEquals("Unknown command", last(h.p(1)));
        }
        assertEquals(List.of(), suggest(h, h.p(1), "h"));
        assertEquals(List.of("has"), suggest(h, h.p(0), "h"));
        // A tick later there is still no screen and the non-operator received nothing, so refused
        // commands send no packets.
        h.tick(1);
        assertNull(h.mc.f_91080_);
        assertTrue(h.p(1).received().isEmpty());
    }

    @Test
    void alignCentresThePlayerOnItsBlock() {
        Host h = new Host(dir, false, "Alice");
        // x and z go to their block's floor plus 0.5, and y to the floor: 3.7 gives 3.5, -1.2
        // floors to -2 and gives -1.5, and 64.4 gives 64, so the squared distance is 0.
        at(h.p(0), 3.7, 64.4, -1.2);
        assertEquals(1, h.run(h.p(0), "/has align"));
        assertEquals(0, h.p(0).m_20275_(3.5, 64, -1.5));
        assertEquals("[HideAndSeek] 已对齐到方块中心。", last(h.p(0)));
    }

    @Test
    void playerCommandsRefuseTheConsole() {
        Host h = new Host(dir, false, "Alice");
        for (String c : List.of("align", "hiderabilitypool", "randomdisguise 2")) {
            // A null player runs the command from the console; the three player-only commands
            // answer there, and config, once the game is on, refuses with a message of its own.
            assertEquals(0, h.run(null, "/has " + c));
            assertEquals("[HideAndSeek] 只有玩家可以使用此命令。", text(h.server.console()).lines().reduce((a, b) -> b).get());
        }
        h.run(null, "/has on");
        assertEquals(0, h.run(null, "/has config"));
        assertTrue(text(h.server.console()).endsWith("该指令只能由玩家在游戏内执行。"));
    }

    @Test
    void disguiseAndUndisguiseReachEveryPlayer() {
        Host h = new Host(dir, true, "Alice", "Bob", "Cara");
        assertEquals(1, h.run(h.p(0), "/has disguise Bob minecraft:stone"));
        assertEquals("[HideAndSeek] Bob 已伪装为 minecraft:stone", last(h.p(0)));
        assertEquals("minecraft:stone", DisguiseManager.getDisguise(h.p(1)).toString());
        // Every player, the sender and the target included, gets the target's id, UUID and block
        // id; undisguising sends a second packet to each.
        for (ServerPlayer p : h.players) {
            var buf = wire(got(p, SyncDisguiseS2CPacket.class).get(0));
            assertEquals(h.p(1).m_19879_(), buf.m_130242_());
            assertEquals(h.p(1).m_20148_(), buf.m_130259_());
            assertEquals("minecraft:stone", buf.m_130136_(256));
        }
        assertEquals(1, h.run(h.p(0), "/has disguise Bob"));
        assertFalse(DisguiseManager.isDisguised(h.p(1)));
        for (ServerPlayer p : h.players) assertEquals(2, got(p, SyncDisguiseS2CPacket.class).size());
    }

    @Test
    void disguiseRefusesAnUnknownBlockOrPlayerAndSuggestsBlocks() {
        Host h = new Host(dir, false, "Alice", "Bob");
        assertEquals(0, h.run(h.p(0), "/has disguise Bob minecraft:nope"));
        assertEquals("[HideAndSeek] 无效的方块：minecraft:nope", last(h.p(0)));
        assertEquals(0, h.run(h.p(0), "/has disguise Zed minecraft:stone"));
        assertEquals("No player was found", last(h.p(0)));
        assertFalse(DisguiseManager.isDisguised(h.p(1)));
        // A block suggestion matches on the path alone (di) or on the full id (minecraft:st).
        assertEquals(List.of("minecraft:dirt"), suggest(h, h.p(0), "has disguise Bob di"));
        assertEquals(List.of("minecraft:stone"), suggest(h, h.p(0), "has disguise Bob minecraft:st"));
    }

    @Test
    void randomDisguiseOffersBlocksAndAClickDisguises() {
        Host h = new Host(dir, true, "Alice");
        assertEquals(1, h.run(h.p(0), "/has randomdisguise 3"));
        assertEquals("[HideAndSeek] 已发送 3 个随机方块供选择。", last(h.p(0)));
        h.tick(1);
        assertInstanceOf(DisguiseSelectScreen.class, h.mc.f_91080_);
        List<String> offered = ids(got(h.p(0), RandomDisguiseS2CPacket.class).get(0));
        assertEquals(3, offered.stream().distinct().count());
        assertEquals(3, h.mc.paintScreen(0, 0).texts().stream().filter(t -> t.startsWith("block.")).count());
        // Cards are 76 pixels apart and centred, so three cards start at 105 where five start at
        // 29; 105 + 76 + 32 = 213 is the centre of the second card, hence offered.get(1).
        h.mc.click(105 + 76 + 32, 124);
        assertNull(h.mc.f_91080_);
        assertEquals(offered.get(1), DisguiseManager.getDisguise(h.p(0)).toString());
    }

    @Test
    void randomDisguiseFiltersByNamespaceOrSet() {
        Host h = new Host(dir, false, "Alice");
        // 28 asked from the minecraft namespace gives all five known blocks; a namespace with no
        // blocks gives none, and a set filter is quoted because Brigadier's unquoted strings do
        // not allow a colon.
        h.run(h.p(0), "/has randomdisguise 28 minecraft");
        assertEquals(List.of("minecraft:cobblestone", "minecraft:dirt", "minecraft:grass_block", "minecraft:oak_planks", "minecraft:stone"),
                ids(got(h.p(0), RandomDisguiseS2CPacket.class).get(0)).stream().sorted().toList());
        assertEquals(0, h.run(h.p(0), "/has randomdisguise 2 other"));
        assertEquals("[HideAndSeek] 没有找到可用的方块。", last(h.p(0)));
        assertEquals(0, h.run(h.p(0), "/has randomdisguise 2 \"set:walls\""));
        assertEquals("[HideAndSeek] 方块集 'walls' 不存在。", last(h.p(0)));
        h.run(h.p(0), "/has blockset create walls");
        List<String> offered = suggest(h, h.p(0), "has randomdisguise 2 se");
        assertEquals(List.of("\"set:walls\""), offered);
        assertEquals(0, h.run(h.p(0), "/has randomdisguise 2 " + offered.get(0)));
        assertEquals("[HideAndSeek] 方块集 'walls' 是空的。", last(h.p(0)));
        h.run(h.p(0), "/has blockset add walls minecraft:dirt");
        h.run(h.p(0), "/has blockset add walls minecraft:torch");
        h.run(h.p(0), "/has randomdisguise 5 \"set:walls\"");
        // A set is not limited to the namespace list: the torch is offered too, and asking 5 gives
        // the set's 2.
        assertEquals(List.of("minecraft:dirt", "minecraft:torch"), ids(got(h.p(0), RandomDisguiseS2CPacket.class).get(1)).stream().sorted().toList());
        // 28 is accepted while 29 and 0 are refused, so the count must lie in 1..28, and neither
        // refusal sends a packet.
        assertEquals(0, h.run(h.p(0), "/has randomdisguise 29"));
        assertEquals(0, h.run(h.p(0), "/has randomdisguise 0"));
        assertEquals(2, got(h.p(0), RandomDisguiseS2CPacket.class).size());
    }
}
