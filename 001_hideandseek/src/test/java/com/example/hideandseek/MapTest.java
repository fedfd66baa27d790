/*
 * Tests the map vote and map templates: each test writes templates under maps/ with Host.map, runs
 * /has commands, clicks the client screens at fixed coordinates and ticks the server. A vote is
 * cast by whichever player the client is bound to, so voteScreen rebinds it before each further
 * vote. Results are read from chat and from the saved map name, which stays empty until a vote
 * ends.
 */
package com.example.hideandseek;

import static com.example.hideandseek.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.hideandseek.client.VoteMapScreen;
import com.example.hideandseek.game.HideAndSeekSettingsSavedData;
import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.OpenVoteMapS2CPacket;
import com.example.hideandseek.network.VoteMapC2SPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

class MapTest {
    @TempDir Path dir;

    /** The player becomes the local client, which gets the vote screen it was sent. */
    static void voteScreen(Host h, ServerPlayer p) {
        // Rebinds the client to p and handles the first OpenVoteMapS2CPacket p received, so /has
        // votemap must have run before, or get(0) throws.
        h.mc = Minecraft.start(p);
        var ctx = new NetworkEvent.Context(null);
        OpenVoteMapS2CPacket.handle(got(p, OpenVoteMapS2CPacket.class).get(0), () -> ctx);
    }

    static String map(Host h) { return HideAndSeekSettingsSavedData.get(h.server).getMapName(); }

    @Test
    void everyoneVotesAndTheMapIsChosen() throws Exception {
        Host h = new Host(dir, true, "Alice", "Bob");
        for (String m : List.of("a", "b", "c", "d")) h.map(m, 0, 64, 0);
        // Only a gets an icon, so of the first page's a, b and c, two cards are expected to show ?
        // instead.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("maps/a/icon.png").toFile());
        h.run(h.p(0), "/has on");
        assertEquals(1, h.run(h.p(0), "/has votemap"));
        assertEquals("[HideAndSeek] 已向所有玩家发送地图投票界面。", last(h.p(0)));
        assertEquals("[HideAndSeek] 地图投票已开启！请选择你想玩的地图。", last(h.p(1)));
        h.tick(1);
        assertInstanceOf(VoteMapScreen.class, h.mc.f_91080_);
        var texts = h.mc.paintScreen(0, 0).texts();
        assertTrue(texts.containsAll(List.of("地图投票", "a", "b", "c", "1 / 2", ">")));
        assertEquals(2, texts.stream().filter("?"::equals).count());
        // (398, 220) is the > button: after it the page reads 2 / 2 and shows only d.
        h.mc.click(398, 220);
        assertTrue(h.mc.paintScreen(0, 0).texts().containsAll(List.of("d", "2 / 2", "<")));
        // (213, 120) is the card of the page's single map; voting closes the screen, but with one
        // of two players voted the map name is still empty.
        h.mc.click(213, 120);
        assertNull(h.mc.f_91080_);
        assertEquals("[HideAndSeek] Alice 投票选择了地图: d", last(h.p(1)));
        assertEquals("", map(h));
        voteScreen(h, h.p(1));
        h.mc.click(398, 220);
        h.mc.click(213, 120);
        assertEquals("[HideAndSeek] 投票结束！地图 'd' 以 2 票胜出！", last(h.p(0)));
        assertEquals("d", map(h));
    }

    @Test
    void votesCountOnlyForKnownMapsWhileTheVoteIsOpen() throws Exception {
        Host h = new Host(dir, true, "Alice", "Bob", "Cara");
        h.run(h.p(0), "/has on");
        // With no templates the command returns 0 instead of 1 and tells the sender to add maps.
        assertEquals(0, h.run(h.p(0), "/has votemap"));
        assertEquals("[HideAndSeek] 没有可用的地图。请在 maps/ 文件夹中添加地图。", last(h.p(0)));
        h.map("a", 0, 64, 0);
        h.map("b", 0, 64, 0);
        h.run(h.p(0), "/has votemap");
        h.tick(1);
        // With two maps on the page the cards sit 70 either side of x = 213: the first player
        // picks a, the other two pick b.
        h.mc.click(213 - 70, 120);
        // This vote names a map with no template; the result below shows it gives no map a win.
        HideAndSeekNetwork.CHANNEL.sendToServer(new VoteMapC2SPacket("zzz"));
        voteScreen(h, h.p(1));
        h.mc.click(213 + 70, 120);
        assertEquals("", map(h));
        voteScreen(h, h.p(2));
        h.mc.click(213 + 70, 120);
        assertEquals("[HideAndSeek] 投票结束！地图 'b' 以 2 票胜出！", last(h.p(0)));
        // A vote after the end is not counted: the map stays b.
        HideAndSeekNetwork.CHANNEL.sendToServer(new VoteMapC2SPacket("a"));
        assertEquals("b", map(h));
        assertTrue(last(h.p(0)).contains("投票结束"));
    }

    @Test
    void aRoundPlaysInACopyOfTheMapTemplate() throws Exception {
        Host h = new Host(dir, true, "Alice", "Bob");
        h.map("arena", 100, 70, -20);
        h.run(h.p(0), "/has on");
        // With hider and seeker on the same spawn, 1 + 20 ticks later the round has ended with
        // every hider caught.
        h.times(1, 1, 1);
        h.run(h.p(0), "/has start");
        h.tick(1);
        assertTrue(told(h.p(1)).contains("[HideAndSeek] 地图已加载：arena"));
        Path copies = dir.resolve("world/dimensions/hideandseek");
        List<Path> made;
        try (var list = Files.list(copies)) { made = list.toList(); }
        assertEquals(1, made.size());
        assertTrue(Files.isRegularFile(made.get(0).resolve("level.dat")));
        ServerLevel level = (ServerLevel) h.p(0).m_9236_();
        assertEquals("hideandseek:" + made.get(0).getFileName(), level.m_46472_().location().toString());
        for (ServerPlayer p : h.players) {
            assertSame(level, p.m_9236_());
            // The template's spawn 100, 70, -20 is used at its block centre, 100.5, 70, -19.5.
            assertEquals(0, p.m_20275_(100.5, 70, -19.5));
        }
        assertSame(level, h.mc.f_91073_.followed());
        h.tick(20);
        assertTrue(told(h.p(0)).contains("所有躲藏者都被抓到了"));
        for (ServerPlayer p : h.players) {
            assertSame(h.server.m_129783_(), p.m_9236_());
            assertEquals(0, p.m_20275_(0.5, 64, 0.5));
        }
        // The copy is still loaded on the tick the round ends and is unloaded, with its folder
        // deleted, one tick later; the template stays.
        assertSame(level, h.server.m_129880_(level.m_46472_()));
        h.tick(1);
        assertNull(h.server.m_129880_(level.m_46472_()));
        assertFalse(Files.exists(made.get(0)));
        assertTrue(Files.exists(dir.resolve("maps/arena/level.dat")));
    }

    @Test
    void theChosenMapIsPlayedAndATemplateWithoutSpawnUsesTheLevelsOwn() throws Exception {
        Host h = new Host(dir, true, "Alice");
        h.map("arena", 100, 70, -20);
        Files.createDirectories(dir.resolve("maps/bare"));
        h.run(h.p(0), "/has on");
        ConfigTest.open(h);
        h.mc.clickWidget("地图选择 >>");
        // y = 22 + 56 + 25 = 103 must land on bare, since bare is what the round then loads.
        h.mc.click(150, 22 + 56 + 25);
        h.mc.clickWidget("保存");
        h.run(h.p(0), "/has start");
        h.tick(1);
        assertEquals("hideandseek", h.p(0).m_9236_().m_46472_().location().m_135827_());
        assertTrue(last(h.p(0)).startsWith("[HideAndSeek] 躲藏阶段开始"));
        assertTrue(told(h.p(0)).contains("地图已加载：bare"));
        // bare has no level.dat, so the player stands at the level's own spawn, 0.5, 64, 0.5.
        assertEquals(0, h.p(0).m_20275_(0.5, 64, 0.5));
    }
}
