/*
 * Covers the settings screen that /has config opens: its value fields on the first page and the
 * map list on the second, what the server does with a save (clamping, dropping a vanished map,
 * telling every player, rescaling a running phase) and what outlives a restart. open and texts are
 * also used by the other test classes to reach the screen and read what it paints.
 */
package com.example.hideandseek;

import static com.example.hideandseek.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.hideandseek.client.HideAndSeekConfigScreen;

class ConfigTest {
    @TempDir Path dir;

    static List<String> texts(Host h) { return h.mc.paintScreen(0, 0).texts(); }

    /** Opens the settings screen of the local player. */
    static void open(Host h) {
        // Runs as the client's own player, so the screen opens on that client, and it is checked
        // only after a tick.
        h.run(h.mc.boundPlayer(), "/has config");
        h.tick(1);
        assertInstanceOf(HideAndSeekConfigScreen.class, h.mc.f_91080_);
    }

    @Test
    void theSettingsScreenSavesAndEveryoneIsTold() throws Exception {
        Host h = new Host(dir, true, "Alice", "Bob");
        h.map("arena", 0, 64, 0);
        h.map("forest", 0, 64, 0);
        h.run(h.p(0), "/has on");
        open(h);
        // The defaults shown: hide 30, seek 180 and end 10 seconds, random count 5, seeker speed
        // 1.2.
        assertTrue(texts(h).containsAll(List.of("躲猫猫设置 (1/2)", "躲藏时间（秒）", "30", "180", "10", "5", "1.2")));
        h.field("躲藏时间", "5");
        h.field("寻找时间", "60");
        h.field("结束时间", "3");
        h.field("方块池", "walls");
        h.field("随机数量", "3");
        h.field("追捕者速度", "1.6");
        h.mc.clickWidget("地图选择 >>");
        assertTrue(texts(h).containsAll(List.of("地图选择 (2/2)", "arena", "forest")));
        // Map rows are 56 pixels apart from y 22 + 25, the row used for the first map further
        // down, so this click picks forest and marks it as current.
        h.mc.click(150, 22 + 56 + 25);
        assertEquals(List.of("forest", "\u2714 当前选择"), texts(h).stream().filter(t -> t.equals("forest") || t.contains("当前")).toList());
        h.mc.clickWidget("保存");
        assertNull(h.mc.f_91080_);
        // The other player gets the summary, so a save is announced to everyone, not only to the
        // sender.
        assertEquals("[HideAndSeek] 管理员已更新设置：躲藏 5秒，寻找 60秒，结束 3秒，方块池=walls，随机数量=3，追捕者速度=1.6，地图=forest。", last(h.p(1)));
        open(h);
        assertTrue(texts(h).containsAll(List.of("5", "60", "3", "walls", "1.6")));
    }

    @Test
    void theScreenKeepsWhatWasTypedAndItsIconsAfterTheBlockSetScreens() throws Exception {
        Host h = new Host(dir, true, "Alice");
        h.map("arena", 0, 64, 0);
        h.map("forest", 0, 64, 0);
        // Only arena gets an icon, so the map page must draw exactly one placeholder, for forest.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("maps/arena/icon.png").toFile());
        h.run(h.p(0), "/has on");
        open(h);
        h.field("躲藏时间", "77");
        h.field("方块池", "hideout");
        h.mc.clickWidget("浏览方块");
        h.mc.click(6 + 16, 38 + 16);
        h.mc.click(6 + 32 + 16, 38 + 16);
        h.mc.clickWidget("\u5b8c\u6210");
        h.mc.clickWidget("返回");
        h.field("随机数量", "4");
        h.mc.clickWidget("管理方块集");
        h.mc.clickWidget("返回");
        // What was typed must survive the trips through the block browser and the management
        // screen.
        assertTrue(texts(h).containsAll(List.of("77", "hideout", "4")));
        h.mc.clickWidget("地图选择 >>");
        assertEquals(1, texts(h).stream().filter("?"::equals).count());
        h.mc.clickWidget("保存");
        // Untouched fields keep their defaults, 180 and 10 seconds and speed 1.2, and with no map
        // picked the map is the random one.
        assertEquals("[HideAndSeek] 管理员已更新设置：躲藏 77秒，寻找 180秒，结束 10秒，方块池=hideout，随机数量=4，追捕者速度=1.2，地图=随机。", last(h.p(0)));
    }

    @Test
    void theServerClampsTheValuesAndKeepsAKnownMap() throws Exception {
        Host h = new Host(dir, true, "Alice");
        Path gone = h.map("gone", 0, 64, 0);
        h.run(h.p(0), "/has on");
        open(h);
        h.field("躲藏时间", "5000");
        h.field("随机数量", "50");
        h.field("追捕者速度", "9");
        h.mc.clickWidget("地图选择 >>");
        h.mc.click(150, 22 + 25);
        // The picked map is removed from disk before saving, so the server drops it and goes on
        // with the other values.
        Files.delete(gone.resolve("level.dat"));
        Files.delete(gone);
        h.mc.clickWidget("保存");
        // Clamped values: 5000 seconds drops to 3600, random count 50 to 28, speed 9 to 5.0; the
        // empty pool reads as all blocks.
        assertTrue(told(h.p(0)).endsWith("地图 'gone' 不存在，已忽略。\n[HideAndSeek] 时间参数已自动限制在 1~3600 秒范围内。\n"
                + "[HideAndSeek] 管理员已更新设置：躲藏 3600秒，寻找 180秒，结束 10秒，方块池=全部，随机数量=28，追捕者速度=5.0，地图=随机。"));
    }

    @Test
    void aSaveRescalesTheRunningPhaseKeepingTheTimeSpent() {
        Host h = new Host(dir, true, "Alice", "Bob");
        h.run(h.p(0), "/has on");
        h.run(h.p(0), "/has start");
        h.tick(100);
        // 100 ticks are 5 seconds of the 30 second hide phase, leaving 25; saving 10 seconds keeps
        // the 5 spent and leaves 5.
        assertEquals("躲藏：25秒", h.p(0).bossBars().get(0).m_18861_().getString());
        open(h);
        h.field("躲藏时间", "10");
        h.mc.clickWidget("保存");
        assertEquals("躲藏：5秒", h.p(0).bossBars().get(0).m_18861_().getString());
        // The seek phase must not start within 98 ticks but start on the next one, at the default
        // 3 minutes.
        h.tick(98);
        assertFalse(told(h.p(1)).contains("寻找阶段开始"));
        h.tick(1);
        assertTrue(last(h.p(1)).startsWith("[HideAndSeek] 寻找阶段开始（3分0秒）"));
    }

    @Test
    void theScreenRefusesEmptyOrNonPositiveValues() {
        Locale locale = Locale.getDefault();
        // Under a German locale the default decimal separator is a comma, yet the screen must
        // still show 1.2, and a dot value is checked against it.
        Locale.setDefault(Locale.GERMANY);
        try {
            Host h = new Host(dir, true, "Alice");
            h.run(h.p(0), "/has on");
            open(h);
            assertTrue(texts(h).contains("1.2"));
            String[][] cases = {{"躲藏时间", "", "请输入正整数秒数。"}, {"结束时间", "0", "请输入正整数秒数。"},
                    {"随机数量", "0", "随机数量必须是正整数。"}, {"追捕者速度", ".", "追捕者速度必须是正数。"}, {"追捕者速度", "0.0", "追捕者速度必须是正数。"}};
            // Each bad value is refused with its own message while the screen stays open; the
            // screen is opened again for every case.
            for (String[] c : cases) {
                open(h);
                h.field(c[0], "x" + c[1]);
                h.mc.clickWidget("保存");
                assertEquals("[HideAndSeek] " + c[2], last(h.p(0)));
                assertInstanceOf(HideAndSeekConfigScreen.class, h.mc.f_91080_);
            }
            open(h);
            // Losing operator status while the screen is open makes the server refuse the save,
            // and nothing is announced.
            h.server.m_6846_().m_5750_(h.p(0).m_36316_());
            h.mc.clickWidget("保存");
            assertEquals("[HideAndSeek] 你没有权限修改设置。", last(h.p(0)));
            assertFalse(told(h.p(0)).contains("管理员已更新设置"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void settingsAndBlockSetsOutliveARestart() {
        Host h = new Host(dir, true, "Alice");
        h.run(h.p(0), "/has on");
        h.times(7, 8, 9);
        h.run(h.p(0), "/has blockset create walls");
        h.run(h.p(0), "/has blockset add walls minecraft:dirt");
        h.restart();
        // Times and block sets outlive the restart, but the game is off again: config returns 0
        // until /has on is run.
        assertEquals(0, h.run(h.p(0), "/has config"));
        h.run(h.p(0), "/has on");
        open(h);
        assertTrue(texts(h).containsAll(List.of("7", "8", "9")));
        h.run(h.p(0), "/has blockset list walls");
        assertEquals("[HideAndSeek] 方块集 'walls' (1 个): minecraft:dirt", last(h.p(0)));
    }
}
