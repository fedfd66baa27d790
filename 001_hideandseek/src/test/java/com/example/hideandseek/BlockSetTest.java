/*
 * Exercises the named block sets two ways: through the /has blockset subcommands, checking
 * replies, return values and tab suggestions, and through the management and block browser screens
 * reached from the settings screen. Both ways act on the same sets, so a set made on a screen is
 * read back by command. Refusals are expected to return 0 with a reply of their own, including for
 * a player who loses operator status while a screen is open.
 */
package com.example.hideandseek;

import static com.example.hideandseek.CommandTest.suggest;
import static com.example.hideandseek.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.hideandseek.client.BlockBrowserScreen;
import com.example.hideandseek.client.BlockSetManageScreen;

class BlockSetTest {
    @TempDir Path dir;

    @Test
    void blockSetsByCommand() {
        Host h = new Host(dir, false, "Alice");
        var a = h.p(0);
        h.run(a, "/has blockset list");
        assertEquals("[HideAndSeek] 没有自定义方块集。", last(a));
        assertEquals(1, h.run(a, "/has blockset create walls"));
        assertEquals("[HideAndSeek] 方块集 'walls' 已创建。", last(a));
        h.run(a, "/has blockset create floors");
        // Set names are suggested sorted, floors before walls, although walls was made first; a
        // typed prefix narrows the list.
        assertEquals(List.of("floors", "walls"), suggest(h, a, "has blockset add "));
        assertEquals(List.of("walls"), suggest(h, a, "has blockset delete w"));
        assertEquals(1, h.run(a, "/has blockset add walls minecraft:stone"));
        assertEquals("[HideAndSeek] 已将 minecraft:stone 添加到方块集 'walls'。", last(a));
        // The bare id dirt is accepted and stored as minecraft:dirt, as the list below shows.
        h.run(a, "/has blockset add walls dirt");
        // Block suggestions come from all known blocks, not from the set's members.
        assertEquals(List.of("minecraft:oak_planks"), suggest(h, a, "has blockset add walls oa"));
        // remove suggests only the set's members, sorted, while list keeps the order of adding,
        // stone before dirt.
        assertEquals(List.of("minecraft:dirt", "minecraft:stone"), suggest(h, a, "has blockset remove walls "));
        h.run(a, "/has blockset list walls");
        assertEquals("[HideAndSeek] 方块集 'walls' (2 个): minecraft:stone, minecraft:dirt", last(a));
        assertEquals(1, h.run(a, "/has blockset remove walls minecraft:stone"));
        assertEquals("[HideAndSeek] 已从方块集 'walls' 中移除 minecraft:stone。", last(a));
        assertEquals(1, h.run(a, "/has blockset delete floors"));
        assertEquals("[HideAndSeek] 方块集 'floors' 已删除。", last(a));
        h.run(a, "/has blockset list");
        assertEquals("[HideAndSeek] 方块集列表: walls", last(a));
    }

    @Test
    void blockSetCommandsRefuseWhatIsNotThere() {
        Host h = new Host(dir, false, "Alice");
        var a = h.p(0);
        h.run(a, "/has blockset create walls");
        // Each case must return 0 and reply with its own message; passing c[0] to the assert names
        // the failing case.
        String[][] cases = {{"create walls", "方块集 'walls' 已存在。"}, {"delete floors", "方块集 'floors' 不存在。"},
                {"add walls minecraft:nope", "无效的方块：minecraft:nope"}, {"add floors minecraft:dirt", "方块集 'floors' 不存在。"},
                {"remove walls minecraft:dirt", "minecraft:dirt 不在方块集 'walls' 中。"}, {"remove floors minecraft:dirt", "方块集 'floors' 不存在。"},
                {"list floors", "方块集 'floors' 不存在。"}};
        for (String[] c : cases) {
            assertEquals(0, h.run(a, "/has blockset " + c[0]), c[0]);
            assertEquals("[HideAndSeek] " + c[1], last(a));
        }
        // Adding the same block twice is refused with 0, and a set emptied by removal still exists
        // and lists as empty.
        h.run(a, "/has blockset add walls minecraft:dirt");
        assertEquals(0, h.run(a, "/has blockset add walls minecraft:dirt"));
        assertEquals("[HideAndSeek] minecraft:dirt 已在方块集 'walls' 中。", last(a));
        assertEquals(1, h.run(a, "/has blockset list walls"));
        h.run(a, "/has blockset remove walls minecraft:dirt");
        h.run(a, "/has blockset list walls");
        assertEquals("[HideAndSeek] 方块集 'walls' 是空的。", last(a));
    }

    @Test
    void blockSetsByScreen() {
        Host h = new Host(dir, true, "Alice");
        var a = h.p(0);
        h.run(a, "/has on");
        ConfigTest.open(h);
        h.mc.clickWidget("管理方块集");
        assertInstanceOf(BlockSetManageScreen.class, h.mc.f_91080_);
        // Before any set exists the management screen shows its empty hint.
        assertTrue(ConfigTest.texts(h).contains("还没有方块集，在下方输入名称创建。"));
        h.field("新方块集名称", "walls");
        h.mc.clickWidget("创建");
        assertTrue(ConfigTest.texts(h).containsAll(List.of("walls", "0 个方块")));
        h.mc.clickWidget("编辑");
        assertInstanceOf(BlockBrowserScreen.class, h.mc.f_91080_);
        assertTrue(ConfigTest.texts(h).containsAll(List.of("\u9009\u62e9\u65b9\u5757 - walls (\u5df2\u9009 0 \u4e2a)", "5 \u4e2a\u65b9\u5757")));
        // Grid cells are 32 pixels wide from x 6, y 38, so adding 16 hits a cell's centre: here
        // the first and second blocks are toggled on.
        h.mc.click(6 + 16, 38 + 16);
        h.mc.click(6 + 32 + 16, 38 + 16);
        // With the dirt filter the grid holds one entry, so the first cell is now dirt; three
        // clicks toggle it on, off and on, leaving three selected.
        h.field("\u641c\u7d22", "dirt");
        assertTrue(ConfigTest.texts(h).contains("1 \u4e2a\u65b9\u5757"));
        h.mc.click(6 + 16, 38 + 16);
        h.mc.click(6 + 16, 38 + 16);
        h.mc.click(6 + 16, 38 + 16);
        assertTrue(ConfigTest.texts(h).contains("\u9009\u62e9\u65b9\u5757 - walls (\u5df2\u9009 3 \u4e2a)"));
        h.mc.clickWidget("\u5b8c\u6210");
        assertTrue(ConfigTest.texts(h).contains("3 个方块"));
        h.run(a, "/has blockset list walls");
        // The listed order is the order of selection: the first two cells, then dirt.
        assertEquals("[HideAndSeek] 方块集 'walls' (3 个): minecraft:stone, minecraft:grass_block, minecraft:dirt", last(a));
        // Deleting from the screen takes effect at once, as the next list shows.
        h.mc.clickWidget("删除");
        h.run(a, "/has blockset list");
        assertEquals("[HideAndSeek] 没有自定义方块集。", last(a));
        h.mc.clickWidget("返回");
        assertInstanceOf(com.example.hideandseek.client.HideAndSeekConfigScreen.class, h.mc.f_91080_);
    }

    @Test
    void blockSetScreensRefuseEmptyOrTakenNamesAndNonOperators() {
        Host h = new Host(dir, true, "Alice");
        var a = h.p(0);
        h.run(a, "/has on");
        h.run(a, "/has blockset create walls");
        ConfigTest.open(h);
        // With an empty pool field browsing is refused with a hint; with the name floors the
        // browser opens for a set that does not yet exist and creates it, so the list then shows
        // walls, floors.
        h.mc.clickWidget("浏览方块");
        assertEquals("[HideAndSeek] 请先输入方块集名称。", last(a));
        h.field("方块池", "floors");
        h.mc.clickWidget("浏览方块");
        assertTrue(ConfigTest.texts(h).contains("\u9009\u62e9\u65b9\u5757 - floors (\u5df2\u9009 0 \u4e2a)"));
        h.run(a, "/has blockset list");
        assertEquals("[HideAndSeek] 方块集列表: walls, floors", last(a));
        h.mc.clickWidget("\u5b8c\u6210");
        // Creating is refused for an empty name, then for a taken one, and, once the player loses
        // operator status, for any name.
        h.mc.clickWidget("创建");
        assertEquals("[HideAndSeek] 请输入方块集名称。", last(a));
        h.field("新方块集名称", "walls");
        h.mc.clickWidget("创建");
        assertEquals("[HideAndSeek] 方块集 'walls' 已存在。", last(a));
        h.server.m_6846_().m_5750_(a.m_36316_());
        h.field("新方块集名称", "roofs");
        h.mc.clickWidget("创建");
        assertEquals("[HideAndSeek] 你没有权限修改方块集。", last(a));
    }
}
