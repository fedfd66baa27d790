/*
 * Tests the gomoku mod end to end. Each test builds a fresh Host, which loads the mod, starts a
 * server on a temp world and joins one player with a client. The test then drives it by aiming,
 * pressing and releasing the use key, by sending network packets directly and by ticking the
 * server. Checks cover the server's block entity, the client's copy of it, the player's stacks and
 * the text entries a rendered frame records.
 */
package com.telmetro.gomoku;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.board.BoardGrid;
import com.telmetro.gomoku.client.ui.GoboxSelectScreen;
import com.telmetro.gomoku.network.ModNetworking;
import com.telmetro.gomoku.network.MoveGoboxPacket;
import com.telmetro.gomoku.network.PlacePiecePacket;
import com.telmetro.gomoku.registry.ModBlockEntities;
import com.telmetro.gomoku.registry.ModBlocks;
import com.telmetro.gomoku.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/** Each job of the mod, driven through the host stand-in as a player would. */
class GomokuJobsTest {
    /**
     * JUnit gives each test its own empty directory, which Host uses as the world folder.
     */
    @TempDir
    Path dir;
    /**
     * Each test assigns this itself, because one test needs the board at a position other than
     * Host's default.
     */
    Host h;

    /**
     * Host.close releases the use key and ticks once before stopping client and server, so a press
     * a test left held is still ended.
     */
    @AfterEach
    void close() { h.close(); }

    /**
     * Turns a grid index into the coordinate on the board's top face that aims at that cell.
     */
    private static float cell(int i) { return BoardGrid.toCoord(i); }

    @Test
    void loadRegistersEverythingAndFillsOneTabInOrder() {
        h = new Host(dir);
        for (String id : List.of("board", "piece_black", "piece_white", "gobox")) {
            ResourceLocation rl = new ResourceLocation("gomoku", id);
            // The block lookup for each id must differ from the block the pick-block test uses to
            // clear the board, and an item must exist under the same id.
            assertNotSame(Blocks.f_50016_, BuiltInRegistries.f_256975_.m_7745_(rl), id);
            assertTrue(BuiltInRegistries.f_257033_.containsKey(rl), id);
        }
        // The block entity type registered as "board" must be the same object the mod's holder
        // returns, not just an equal one.
        assertSame(ModBlockEntities.BOARD.get(), BuiltInRegistries.f_257049_.m_7745_(new ResourceLocation("gomoku", "board")));
        // List equality is ordered, so the tab must hold board, black piece, white piece and gobox
        // in exactly that order, and nothing else.
        List<Item> tab = ModLoader.tabContents(CreativeModeTabs.f_256788_).stream().map(ItemStack::m_41720_).toList();
        assertEquals(List.of(ModItems.BOARD_ITEM.get(), ModItems.PIECE_BLACK_ITEM.get(), ModItems.PIECE_WHITE_ITEM.get(),
                ModItems.GOBOX_ITEM.get()), tab);
        assertTrue(ModLoader.tabContents(CreativeModeTabs.f_256791_).isEmpty());
        assertTrue(ModLoader.tabContents(CreativeModeTabs.f_256869_).isEmpty());
        // Only checks that sending a move packet right after loading throws nothing.
        assertDoesNotThrow(() -> ModNetworking.CHANNEL.sendToServer(new MoveGoboxPacket(h.board, 0, 0.5f, 0.5f)));
    }

    @Test
    void placingABoardItemMakesTheBlockAndItsEntity() {
        h = new Host(dir);
        BlockPos ground = new BlockPos(3, 63, 3);
        h.level.m_46597_(ground, Blocks.f_50069_.m_49966_());
        h.hold(new ItemStack(ModItems.BOARD_ITEM.get(), 2));
        // The hit is on the UP face of the ground at its top centre (3.5, 64, 3.5), so the block
        // goes into the space above, ground.m_7494_().
        h.mc.aim(new BlockHitResult(new Vec3(3.5, 64, 3.5), Direction.UP, ground, false));
        h.mc.pressUse();
        h.release();
        BlockPos placed = ground.m_7494_();
        assertTrue(h.level.m_8055_(placed).m_60713_(ModBlocks.BOARD.get()));
        assertInstanceOf(BoardBlockEntity.class, h.level.m_7702_(placed));
        // The block entity must exist in the client's level too, not only on the server.
        assertInstanceOf(BoardBlockEntity.class, h.mc.f_91073_.m_7702_(placed));
        // Placing used one of the two boards in the stack.
        assertEquals(1, h.player.m_21205_().m_41613_());
    }

    @Test
    void goboxesGoOnABoardUpToSixteenUsingTheStackUnlessInstabuild() {
        h = new Host(dir);
        ItemStack boxes = new ItemStack(ModItems.GOBOX_ITEM.get(), 20);
        h.hold(boxes);
        // x runs 0.05, 0.10 … 0.85, so each of the 17 clicks lands on a distinct spot and none
        // hits a box already placed.
        for (int i = 0; i < 17; i++) h.click(0.05f + i * 0.05f, 0.1f);
        assertEquals(BoardBlockEntity.MAX_GOBOXES, h.be().getGoboxCount());
        // 20 − 16 = 4: each of the sixteen accepted boxes used one item, and the refused
        // seventeenth used none.
        assertEquals(4, boxes.m_41613_());
        assertEquals(0.05f, h.be().getGobox(0).x(), 1e-6);
        assertTrue(h.level.m_8055_(h.board.m_7494_()).m_60795_(), "no gobox block placed on a board");

        h.be().clearGoboxes();
        // Switches the player to creative mode. Per the test name, placing then leaves the stack
        // alone, so it stays at 4.
        h.player.f_8941_.m_143473_(GameType.CREATIVE);
        h.click(0.5f, 0.5f);
        assertEquals(1, h.be().getGoboxCount());
        assertEquals(4, boxes.m_41613_());
    }

    @Test
    void shiftClickOnAnUnassignedBoxPicksItsColourInTheScreen() {
        h = new Host(dir);
        h.be().addGobox(0.9f, 0.5f);
        h.click(0.9f, 0.5f);
        assertNull(h.mc.f_91080_, "no screen without shift");
        // Turns the shift state on; it stays on for the later click at the same point.
        h.player.m_20260_(true);
        h.click(0.9f, 0.5f);
        assertInstanceOf(GoboxSelectScreen.class, h.mc.f_91080_);
        assertTrue(h.mc.clickWidget("White"));
        assertNull(h.mc.f_91080_);
        // Choosing White stores type 2 and fills the box to 128.
        assertEquals(new BoardBlockEntity.GoboxPos(0.9f, 0.5f, (byte) 2, 128), h.be().getGobox(0));
        // The client's copy must match the server's record field for field.
        assertEquals(h.be().getGobox(0), h.clientBe().getGobox(0));
        h.click(0.9f, 0.5f);
        assertNull(h.mc.f_91080_, "an assigned box opens no screen");
    }

    @Test
    void aShortEmptyHandedClickTakesAPieceIntoTheInventory() {
        h = new Host(dir);
        h.be().addGobox(0.9f, 0.5f);
        h.be().setGoboxTypeAndFill(0, (byte) 1);
        // Two ticks count as a short press; the drag test holds for eight.
        h.press(0.9f, 0.5f, 2);
        // The count stays at 128 while the key is still held.
        assertEquals(128, h.be().getGobox(0).count(), "nothing is taken before the release");
        h.release();
        assertTrue(h.player.m_21205_().m_150930_(ModItems.PIECE_BLACK_ITEM.get()));
        assertEquals(127, h.be().getGobox(0).count());
        assertEquals(0.9f, h.be().getGobox(0).x(), "a short press does not drag");

        // Selects hotbar slot 1, which is empty, because slot 0 now holds the piece just taken.
        h.player.m_150109_().f_35977_ = 1;
        h.click(0.5f, 0.5f);
        assertEquals(127, h.be().getGobox(0).count(), "a click off the box takes nothing");
        // The taken piece went into the inventory and was never dropped as an item entity.
        assertTrue(h.level.entities().stream().noneMatch(e -> e instanceof ItemEntity));
    }

    @Test
    void holdingOnABoxDragsItAndTheServerClampsTheMove() {
        h = new Host(dir);
        h.be().addGobox(0.9f, 0.5f);
        h.be().setGoboxTypeAndFill(0, (byte) 1);
        h.press(0.9f, 0.5f, 8);
        h.mc.aim(h.at(0.3f, 0.7f));
        // Two more ticks pass with the new aim while the key is still held, before the release.
        h.ticks(2);
        h.release();
        assertEquals(0.3f, h.be().getGobox(0).x(), 1e-6);
        assertEquals(0.7f, h.be().getGobox(0).z(), 1e-6);
        assertEquals(128, h.be().getGobox(0).count(), "a drag takes nothing");

        // Worked clamp: x 2 comes back as 1.25 and z −1 as −0.25, so the server keeps a box within
        // a quarter block past the board's edges.
        ModNetworking.CHANNEL.sendToServer(new MoveGoboxPacket(h.board, 0, 2f, -1f));
        assertEquals(1.25f, h.be().getGobox(0).x());
        assertEquals(-0.25f, h.be().getGobox(0).z());
    }

    @Test
    void holdingAPieceZoomsAndMarksThenTheReleasePlacesIt() {
        h = new Host(dir);
        ItemStack black = new ItemStack(ModItems.PIECE_BLACK_ITEM.get(), 2);
        h.hold(black);
        h.press(cell(3), cell(4), 10);
        List<String> drawn = h.mc.renderFrame(0).drawn();
        assertTrue(h.mc.fov() < 50, "zoomed in: " + h.mc.fov());
        // 25 crosses × 2 lines × 2 vertex entries per line = 100.
        assertEquals(100, drawn.stream().filter(s -> s.startsWith("lines vertex")).count(), "25 crosses of 2 lines");
        // While the key is held the piece is only previewed; placing waits for the release.
        assertEquals(0, h.be().getCell(3, 4), "nothing placed while held");
        h.release();
        assertEquals(1, h.be().getCell(3, 4));
        assertEquals(1, h.clientBe().getCell(3, 4));
        assertEquals(1, black.m_41613_());
    }

    @Test
    void placementIsRefusedForTheWrongColourATakenCellOrFromAfar() {
        h = new Host(dir);
        ItemStack black = new ItemStack(ModItems.PIECE_BLACK_ITEM.get(), 5);
        h.hold(black);
        // The packet claims white while the hand holds black. The last flag picks the hand; the
        // message below shows false means the off hand.
        ModNetworking.CHANNEL.sendToServer(new PlacePiecePacket(h.board, 5, 5, (byte) 2, true));
        assertEquals(0, h.be().getCell(5, 5));
        ModNetworking.CHANNEL.sendToServer(new PlacePiecePacket(h.board, 5, 5, (byte) 1, false));
        assertEquals(0, h.be().getCell(5, 5), "the off hand holds no piece");
        h.be().setCell(6, 6, (byte) 2);
        // The packet tries to place on a cell white already holds.
        ModNetworking.CHANNEL.sendToServer(new PlacePiecePacket(h.board, 6, 6, (byte) 1, true));
        assertEquals(2, h.be().getCell(6, 6));
        // Moves the player about ten blocks along z from the board at (0, 64, 2), so the next
        // packet comes from too far away.
        h.player.m_6021_(0.5, 64, 12);
        ModNetworking.CHANNEL.sendToServer(new PlacePiecePacket(h.board, 7, 7, (byte) 1, true));
        assertEquals(0, h.be().getCell(7, 7));
        // None of the four packets used a piece.
        assertEquals(5, black.m_41613_());
    }

    @Test
    void aPieceGoesBackIntoABoxOfItsColourAndShiftClearsACell() {
        h = new Host(dir);
        h.be().addGobox(0.9f, 0.5f);
        h.be().setGoboxTypeAndFill(0, (byte) 1);
        // Takes one piece, leaving 127, so the box has room for one back.
        h.be().tryTakeOneFromGobox(0);
        ItemStack white = new ItemStack(ModItems.PIECE_WHITE_ITEM.get(), 1);
        h.hold(white);
        h.click(0.9f, 0.5f);
        assertEquals(127, h.be().getGobox(0).count(), "a white piece does not go into a black box");
        assertEquals(1, white.m_41613_());
        // This is the cell under the box's point, so the white piece was not placed there either.
        assertEquals(0, h.be().getCell(14, 8), "a piece held over a box never lands on the grid");
        ItemStack black = new ItemStack(ModItems.PIECE_BLACK_ITEM.get(), 2);
        h.hold(black);
        h.click(0.9f, 0.5f);
        assertEquals(128, h.be().getGobox(0).count());
        assertEquals(1, black.m_41613_());

        h.be().setCell(2, 2, (byte) 1);
        // Switches to the same empty stack the example uses for an empty hand, so this shift-click
        // clears the cell instead of placing.
        h.hold(ItemStack.f_41583_);
        h.player.m_20260_(true);
        h.click(cell(2), cell(2));
        assertEquals(0, h.be().getCell(2, 2));
        assertEquals(0, h.clientBe().getCell(2, 2));
    }

    @Test
    void pickBlockKeepsTheBoardAndPlacingItRestoresCellsAndBoxes() {
        h = new Host(dir);
        h.be().setCell(1, 2, (byte) 2);
        h.be().addGobox(0.2f, 0.3f);
        // The block's pick result must be a board item. The test removes the board, then places
        // this stack to see whether its cells and boxes come back.
        ItemStack picked = ModBlocks.BOARD.get().m_7397_(h.level, h.board, h.level.m_8055_(h.board));
        assertTrue(picked.m_150930_(ModItems.BOARD_ITEM.get()));
        h.level.m_46597_(h.board, Blocks.f_50016_.m_49966_());
        BlockPos ground = h.board.m_7495_();
        h.level.m_46597_(ground, Blocks.f_50069_.m_49966_());
        h.hold(picked);
        // The hit is on top of the ground at (0, 63, 2), so the board returns to (0, 64, 2), where
        // be() reads.
        h.mc.aim(new BlockHitResult(new Vec3(0.5, 64, 2.5), Direction.UP, ground, false));
        h.mc.pressUse();
        h.release();
        assertEquals(2, h.be().getCell(1, 2));
        // A box never assigned comes back as type 0 with count 0.
        assertEquals(new BoardBlockEntity.GoboxPos(0.2f, 0.3f, (byte) 0, 0), h.be().getGobox(0));
        assertEquals(2, h.clientBe().getCell(1, 2), "the client's copy follows");
    }

    @Test
    void theRendererDrawsPiecesBoxesContentsAndTheCountPopup() {
        h = new Host(dir, new BlockPos(9, 64, 9));
        h.be().setCell(0, 0, (byte) 1);
        h.be().setCell(1, 0, (byte) 2);
        h.be().addGobox(0.9f, 0.5f);
        h.be().setGoboxTypeAndFill(0, (byte) 1);
        List<String> first = h.mc.renderFrame(0).drawn();
        // Black: 1 piece on the grid plus 3 drawn inside the full box makes 4. White: 1. Gobox: 1.
        assertEquals(List.of(1L, 4L, 1L), List.of(count(first, "gomoku:piece_white"), count(first, "gomoku:piece_black"),
                count(first, "gomoku:gobox")), "2 pieces, 1 box holding 3 pieces");
        // The first frame shows no popup because, per the message, the box has not been seen
        // before.
        assertTrue(first.stream().noneMatch(s -> s.startsWith("text")), "no popup when first seen");
        h.be().tryTakeOneFromGobox(0);
        // One tick carries the changed count to the client before the next frame.
        h.ticks(1);
        List<String> next = h.mc.renderFrame(0).drawn();
        assertEquals(1, next.stream().filter(s -> s.startsWith("text \"-1\"")).count(), next.toString());
        // 1 piece on the grid plus 2 inside the box: at 127 the box draws one piece fewer than at
        // 128.
        assertEquals(3, count(next, "gomoku:piece_black"), "127 pieces draw two");
    }

    private static long count(List<String> drawn, String block) {
        // The space after the id keeps a longer id that starts the same way from being counted.
        return drawn.stream().filter(s -> s.startsWith("block " + block + " ")).count();
    }
}
