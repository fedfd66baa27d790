/*
 * Tests the round cycle: /has on, times in seconds, /has start, then ticks at 20 per second while
 * reading titles, chat, packets, boss bar text and game modes. A start is queued and the round
 * begins on the next tick with roles given; hiding follows with the seeker held at spawn, then
 * seeking, where a hider within 1.5 blocks is caught, then an end phase and waiting again. Stops,
 * leaving players and late joiners are checked against this cycle.
 */
package com.example.hideandseek;

import static com.example.hideandseek.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.hideandseek.client.HiderAbilityScreen;
import com.example.hideandseek.network.OpenAbilityPoolS2CPacket;
import com.example.hideandseek.network.SyncDisguiseS2CPacket;
import com.example.hideandseek.network.SyncScaleS2CPacket;
import com.example.hideandseek.network.SyncHiderListS2CPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.GameType;

class RoundTest {
    @TempDir Path dir;

    /**
     * Text of the player's first boss bar; each player is expected to have one.
     */
    static String bar(ServerPlayer p) { return p.bossBars().get(0).m_18861_().getString(); }

    @Test
    void aRoundFromStartToWaitingAgain() {
        Host h = new Host(dir, true, "Alice", "Bob", "Cara");
        h.run(h.p(0), "/has on");
        // 2 s hiding, 3 s seeking, 1 s end: 1 + 1 + 38 = 40 ticks in, seeking has begun.
        h.times(2, 3, 1);
        assertEquals(1, h.run(h.p(0), "/has start"));
        h.tick(1);
        ServerPlayer seeker = h.seeker();
        var hiders = h.hiders();
        for (ServerPlayer p : h.players) {
            assertEquals(p == seeker ? "你是寻找者" : "你是躲藏者", titles(p).get(0));
            assertEquals(p == seeker ? 0 : 1, got(p, OpenAbilityPoolS2CPacket.class).size());
            assertEquals(1, got(p, SyncHiderListS2CPacket.class).size());
            assertEquals("躲藏：2秒", bar(p));
        }
        // The client is bound to the first player, so the ability screen is open exactly when that
        // player is a hider.
        assertEquals(seeker != h.p(0), h.mc.f_91080_ instanceof HiderAbilityScreen);

        at(seeker, 10, 64, 10);
        for (ServerPlayer p : hiders) at(p, 20, 64, 20 + hiders.indexOf(p) * 5);
        h.tick(1);
        // The seeker, moved away during hiding, is put back on the spawn block centre the next
        // tick and has the f_19597_ effect.
        assertEquals(0, seeker.m_20275_(0.5, 64, 0.5));
        assertTrue(seeker.m_21023_(MobEffects.f_19597_));
        h.tick(38);
        assertEquals("寻找：3秒", bar(seeker));
        assertEquals(java.util.List.of("你是寻找者", "2", "1"), titles(seeker));
        assertTrue(last(seeker).contains("寻找阶段开始"));
        assertTrue(seeker.m_21023_(MobEffects.f_19596_) && !seeker.m_21023_(MobEffects.f_19597_));

        var s = seeker.m_20182_();
        // Exactly 1.5 blocks away along x still counts as a catch; the hider becomes a spectator.
        at(hiders.get(0), s.f_82479_ + 1.5, s.f_82480_, s.f_82481_);
        h.tick(1);
        assertTrue(hiders.get(0).m_5833_());
        assertEquals("[HideAndSeek] 躲藏者出局：" + hiders.get(0), last(h.p(1)));
        // The last catch ends the round at once: the bar shows the 1 s end, everyone is in
        // survival and the seeker's effects are cleared.
        at(hiders.get(1), s.f_82479_, s.f_82480_, s.f_82481_ - 1);
        h.tick(1);
        assertTrue(told(h.p(2)).contains("所有躲藏者都被抓到了，寻找者获胜！"));
        assertEquals("结束：1秒", bar(h.p(0)));
        assertTrue(h.players.stream().allMatch(p -> p.f_8941_.m_9290_() == GameType.SURVIVAL));
        assertTrue(seeker.m_21220_().isEmpty());
        h.tick(20);
        assertEquals("等待人员就位", bar(h.p(0)));
        assertEquals(1, h.run(h.p(0), "/has start"));
    }

    @Test
    void startIsRefusedWithoutPlayersOrWhileARoundIsQueuedOrRunning() {
        Host h = new Host(dir, false);
        h.run(null, "/has on");
        assertEquals(0, h.run(null, "/has start"));
        assertEquals("[HideAndSeek] 至少需要 1 名玩家才能开始。", text(h.server.console()).lines().reduce((a, b) -> b).get());
        ServerPlayer alice = h.server.m_6846_().join("Alice");
        h.server.m_6846_().m_5749_(alice.m_36316_());
        assertEquals(1, h.run(alice, "/has start"));
        // A second start before the next tick is refused as being prepared, and after that tick as
        // in progress.
        assertEquals(0, h.run(alice, "/has start"));
        assertEquals("[HideAndSeek] 游戏正在准备中，请稍候。", last(alice));
        h.tick(1);
        assertEquals(0, h.run(alice, "/has start"));
        assertEquals("[HideAndSeek] 游戏正在进行中，无法开始新的回合。", last(alice));
    }

    @Test
    void catchesOnlyWithinOneAndAHalfBlocksAndHidersWinWhenTimeRunsOut() {
        Host h = new Host(dir, false, "Alice", "Bob");
        h.run(h.p(0), "/has on");
        h.times(1, 1, 1);
        h.run(h.p(0), "/has start");
        h.tick(1);
        ServerPlayer seeker = h.seeker(), hider = h.hider();
        // The seeker stays at x = 0.5, so 2.01 is 1.51 blocks off, just outside the catch range.
        at(hider, 2.01, 64, 0.5);
        h.tick(38);
        assertFalse(hider.m_5833_());
        assertFalse(told(hider).contains("时间到"));
        // Tick 40 ends the 1 s seek phase with the hider uncaught, so hiders win.
        h.tick(1);
        assertEquals("[HideAndSeek] 时间到！躲藏者获胜！", last(hider));
        assertEquals("结束：1秒", bar(hider));
    }

    @Test
    void aSinglePlayerSeeksAnArmorStand() {
        Host h = new Host(dir, false, "Alice");
        h.run(h.p(0), "/has on");
        h.times(1, 5, 1);
        h.run(h.p(0), "/has start");
        h.tick(1);
        // Alone, the player seeks; the hider is an armor stand at 3.5, 3.5 in x and z.
        assertTrue(told(h.p(0)).contains("准备完成。寻找者：Alice，躲藏者人数：1（单人测试模式）"));
        var stand = h.server.m_129783_().entities().stream().filter(e -> e instanceof ArmorStand).findFirst().orElseThrow();
        assertEquals(3.5, stand.m_20182_().f_82479_);
        assertEquals(3.5, stand.m_20182_().f_82481_);
        h.tick(19);
        // After 1 + 19 = 20 ticks hiding is over; at 3, 3 the player is about 0.71 blocks from the
        // stand, inside range, so it is caught and removed.
        at(h.p(0), 3, 64, 3);
        h.tick(1);
        assertTrue(told(h.p(0)).contains("假躲藏者已被寻找者抓到！\n[HideAndSeek] 所有躲藏者都被抓到了，寻找者获胜！"));
        assertFalse(h.server.m_129783_().entities().contains(stand));
    }

    @Test
    void stopEndsTheRoundAtOnce() {
        Host h = new Host(dir, true, "Alice", "Bob");
        h.run(h.p(0), "/has on");
        assertEquals(1, h.run(h.p(0), "/has stop"));
        assertEquals("[HideAndSeek] 当前已在等待人员就位阶段。", last(h.p(0)));
        h.run(h.p(0), "/has start");
        h.tick(5);
        assertEquals(1, h.run(h.p(0), "/has stop"));
        assertEquals("[HideAndSeek] 管理员已强制结束本局，回到等待人员就位。", last(h.p(1)));
        h.tick(1);
        assertEquals("等待人员就位", bar(h.p(1)));
        // seeker() still works after the stop because it reads the role message left in chat.
        assertTrue(h.seeker().m_21220_().isEmpty());
    }

    @Test
    void aPlayerWhoJoinsGetsEveryScaleAndDisguise() {
        Host h = new Host(dir, true, "Alice", "Bob");
        h.run(h.p(0), "/has on");
        h.run(h.p(0), "/has start");
        h.tick(1);
        ServerPlayer hider = h.hiderOnClient(), seeker = h.seeker();
        h.mc.click(AbilityTest.SHRINK_X, AbilityTest.CARD_Y);
        h.run(hider, "/has disguise " + seeker + " minecraft:stone");
        ServerPlayer dan = h.server.m_6846_().join("Dan");
        // Fields are read back in the order encode writes them: the hider's m_19879_ and m_20148_
        // values, then the scale 0.5 from the shrink card.
        var scale = wire(got(dan, SyncScaleS2CPacket.class).get(0));
        assertEquals(hider.m_19879_(), scale.m_130242_());
        assertEquals(hider.m_20148_(), scale.m_130259_());
        assertEquals(0.5f, scale.readFloat());
        var disguise = wire(got(dan, SyncDisguiseS2CPacket.class).get(0));
        assertEquals(seeker.m_19879_(), disguise.m_130242_());
        assertEquals(seeker.m_20148_(), disguise.m_130259_());
        assertEquals("minecraft:stone", disguise.m_130136_(256));
        assertEquals(1, dan.bossBars().size());
    }

    @Test
    void aSeekerWhoLeavesEndsTheRoundAndAHiderWhoLeavesIsOutInItsOwnGameMode() {
        Host h = new Host(dir, false, "Alice", "Bob", "Cara", "Dan", "Eve");
        h.run(null, "/has on");
        h.times(1, 5, 1);
        h.run(null, "/has start");
        h.tick(1);
        ServerPlayer seeker = h.seeker();
        // The seeker leaving ends the round: its bar is removed and hiders are told; 20 ticks
        // later the end phase is over.
        h.server.m_6846_().leave(seeker);
        assertTrue(seeker.bossBars().isEmpty());
        assertEquals("[HideAndSeek] 寻找者已离开游戏。", last(h.hider()));
        h.tick(20);
        h.run(null, "/has start");
        h.tick(1);
        var hiders = h.hiders();
        // Four players remain, one seeker and three hiders: hider 1 is sent far off, hider 0
        // leaves, hider 2 stays near spawn and is caught once seeking starts.
        at(hiders.get(1), 30, 64, 30);
        h.server.m_6846_().leave(hiders.get(0));
        h.tick(20);
        assertTrue(told(hiders.get(1)).contains("[HideAndSeek] 寻找阶段开始"));
        assertTrue(hiders.get(2).m_5833_());
        h.server.m_6846_().leave(hiders.get(2));
        // A caught hider who leaves is set back to survival instead of staying a spectator.
        assertEquals(GameType.SURVIVAL, hiders.get(2).f_8941_.m_9290_());
        h.server.m_6846_().leave(hiders.get(1));
        assertEquals("[HideAndSeek] 所有躲藏者都被抓到了，寻找者获胜！", last(h.seeker()));
    }
}
