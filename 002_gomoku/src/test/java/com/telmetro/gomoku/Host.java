package com.telmetro.gomoku;

import java.nio.file.Path;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/** The host's part for a test: the mod loaded, a server on a temp world, one player playing as the client. */
final class Host {
    final MinecraftServer server;
    final ServerPlayer player;
    final Minecraft mc;
    final ServerLevel level;
    final BlockPos board;

    /**
     * The mod loads first, because ModBlocks.BOARD.get() below needs it registered.
     */
    Host(Path dir, BlockPos board) {
        ModLoader.load(GomokuMod.class);
        server = new MinecraftServer(dir);
        player = server.m_6846_().join("Alice");
        mc = Minecraft.start(player);
        level = server.m_129783_();
        this.board = board;
        level.m_46597_(board, ModBlocks.BOARD.get().m_49966_());
    }

    Host(Path dir) { this(dir, new BlockPos(0, 64, 2)); }

    BoardBlockEntity be() { return (BoardBlockEntity) level.m_7702_(board); }

    BoardBlockEntity clientBe() { return (BoardBlockEntity) mc.f_91073_.m_7702_(board); }

    void hold(ItemStack stack) { player.m_150109_().m_6836_(player.m_150109_().f_35977_, stack); }

    BlockHitResult at(float x, float z) {
        // x and z are offsets in blocks from the board position; y is 1/16 above its base, on the
        // board's top.
        return new BlockHitResult(new Vec3(board.m_123341_() + x, board.m_123342_() + 1 / 16.0, board.m_123343_() + z), Direction.UP, board, false);
    }

    void ticks(int n) { for (int i = 0; i < n; i++) server.tick(); }

    /** Press the use key aimed at a point of the board's top and hold it for some ticks. */
    void press(float x, float z, int ticks) {
        mc.aim(at(x, z));
        mc.pressUse();
        ticks(ticks);
    }

    void release() {
        mc.releaseUse();
        // One server tick lets the release take effect before the caller checks anything.
        server.tick();
    }

    /** A short right-click. */
    void click(float x, float z) {
        press(x, z, 1);
        release();
    }

    void close() {
        // Any use a test left held is let go before both sides stop.
        release();
        Minecraft.stop();
        server.stop();
    }
}
