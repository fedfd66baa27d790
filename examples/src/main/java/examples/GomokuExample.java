/*
 * Plays one scripted session with the gomoku mod outside the tests. It loads the mod, starts a
 * server on a temp world with one player and a client, and places a board from an item. It then
 * puts a gobox on the board, makes it black through the shift-click screen and takes a piece from
 * it with an empty hand. Finally it holds a piece over cell (7, 7) to read the zoom and marker
 * lines before the release places it. The closing grid is printed from the client's block entity,
 * so it shows what reached the client.
 */
package examples;

import java.nio.file.Files;

import com.telmetro.gomoku.GomokuMod;
import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.board.BoardGrid;
import com.telmetro.gomoku.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/** Plays the host's part: a world and a player, the gomoku mod loaded, a few moves on a board. */
public class GomokuExample {
    public static void main(String[] args) throws Exception {
        ModLoader.load(GomokuMod.class);
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("gomoku-world"));
        ServerPlayer alice = server.m_6846_().join("Alice");
        Minecraft mc = Minecraft.start(alice);

        // The board ends up one block above the stone, at (0, 64, 2), the same spot as Host's
        // default.
        BlockPos ground = new BlockPos(0, 63, 2), board = ground.m_7494_();
        server.m_129783_().m_46597_(ground, Blocks.f_50069_.m_49966_());
        alice.m_150109_().m_6836_(0, new ItemStack(ModItems.BOARD_ITEM.get()));
        use(server, mc, new BlockHitResult(new Vec3(0.5, 64, 2.5), Direction.UP, ground, false));
        System.out.println("Board placed: " + server.m_129783_().m_8055_(board));

        alice.m_150109_().m_6836_(0, new ItemStack(ModItems.GOBOX_ITEM.get()));
        use(server, mc, onBoard(board, 0.9f, 0.5f));
        // Empties slot 0 so the shift-click and the later take are made with an empty hand.
        alice.m_150109_().m_6836_(0, ItemStack.f_41583_);

        alice.m_20260_(true);
        use(server, mc, onBoard(board, 0.9f, 0.5f));
        // Shift is turned off again so the later click on the box is a plain one that takes a
        // piece.
        alice.m_20260_(false);
        System.out.println("Screen open: " + mc.f_91080_.m_96636_().getString());
        mc.clickWidget("Black");
        System.out.println("Gobox: " + boardOf(server, board).getGobox(0));

        use(server, mc, onBoard(board, 0.9f, 0.5f));
        System.out.println("Taken: " + alice.m_21205_() + ", gobox: " + boardOf(server, board).getGobox(0));

        mc.aim(onBoard(board, BoardGrid.toCoord(7), BoardGrid.toCoord(7)));
        mc.pressUse();
        for (int i = 0; i < 10; i++) server.tick();
        // Each marker line has two vertex entries, so the count is halved; the jobs test sees 100
        // entries for 25 crosses.
        long markerLines = mc.renderFrame(0).drawn().stream().filter(s -> s.startsWith("lines")).count() / 2;
        System.out.printf("Holding: fov %.1f, preview marker lines %d%n", mc.fov(), markerLines);
        mc.releaseUse();
        server.tick();

        BoardBlockEntity copy = (BoardBlockEntity) mc.f_91073_.m_7702_(board);
        System.out.println("Board as the client sees it (X black, O white):");
        for (int z = 0; z < BoardBlockEntity.SIZE; z++) {
            StringBuilder row = new StringBuilder();
            // A cell holds 0 for empty, 1 for black or 2 for white; adding 1 indexes " .XO", so 0
            // → '.', 1 → 'X', 2 → 'O'.
            for (int x = 0; x < BoardBlockEntity.SIZE; x++) row.append(" .XO".charAt(copy.getCell(x, z) + 1));
            System.out.println(row);
        }
        System.out.println("Left in hand: " + alice.m_21205_());
        server.stop();
    }

    static BlockHitResult onBoard(BlockPos board, float x, float z) {
        // Aims a sixteenth of a block above the board's y at offset (x, z) within the block, the
        // same point Host.at builds.
        return new BlockHitResult(new Vec3(board.m_123341_() + x, board.m_123342_() + 1 / 16.0, board.m_123343_() + z), Direction.UP, board, false);
    }

    /** A short right-click: press, one tick, release, one tick. */
    static void use(MinecraftServer server, Minecraft mc, BlockHitResult hit) {
        mc.aim(hit);
        mc.pressUse();
        server.tick();
        mc.releaseUse();
        server.tick();
    }

    static BoardBlockEntity boardOf(MinecraftServer server, BlockPos pos) {
        return (BoardBlockEntity) server.m_129783_().m_7702_(pos);
    }
}
