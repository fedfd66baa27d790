/*
 * Tests the board block entity and BoardGrid: saving and loading, including older single-box tags,
 * the cleanup done when boxes are loaded, rounding of grid coordinates, and the rules for box
 * colour and count. Each test but the grid one builds a Host with a board and closes it in
 * finally.
 */
package com.telmetro.gomoku;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.telmetro.gomoku.block.entity.BoardBlockEntity;
import com.telmetro.gomoku.block.entity.BoardBlockEntity.GoboxPos;
import com.telmetro.gomoku.board.BoardGrid;
import com.telmetro.gomoku.registry.ModBlockEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** The board's rules: saving and loading, the grid mapping and the box rules. */
class BoardRulesTest {
    @TempDir
    Path dir;

    /**
     * A new block entity from the BOARD type for the board's position and state, outside the
     * level, to load tags into.
     */
    private BoardBlockEntity fresh(Host h) {
        return ModBlockEntities.BOARD.get().m_155264_(h.board, h.level.m_8055_(h.board));
    }

    @Test
    void savedBoardsLoadBackAndOlderBoxFormsAreRead() {
        Host h = new Host(dir);
        try {
            h.be().setCell(4, 5, (byte) 2);
            h.be().addGobox(0.2f, 0.3f);
            h.be().setGoboxTypeAndFill(0, (byte) 1);
            BoardBlockEntity copy = fresh(h);
            copy.m_142466_(h.be().m_187480_());
            assertArrayEquals(h.be().getCellsUnsafe(), copy.getCellsUnsafe());
            assertEquals(h.be().getGoboxesUnsafe(), copy.getGoboxesUnsafe());

            // Older single-box form: one box from GoboxX and GoboxZ, where the NaN Z comes back as
            // 0.5, with type 0 and count 0.
            CompoundTag single = new CompoundTag();
            single.m_128379_("Gobox", true);
            single.m_128350_("GoboxX", 0.1f);
            single.m_128350_("GoboxZ", Float.NaN);
            copy.m_142466_(single);
            assertEquals(java.util.List.of(new GoboxPos(0.1f, 0.5f, (byte) 0, 0)), copy.getGoboxesUnsafe());
            assertEquals(2, copy.getCell(4, 5), "a tag without cells keeps them");

            // Older form by side: side 2 gives a box at 0.9375, 0.5.
            CompoundTag side = new CompoundTag();
            side.m_128344_("GoboxSide", (byte) 2);
            copy.m_142466_(side);
            assertEquals(java.util.List.of(new GoboxPos(0.9375f, 0.5f, (byte) 0, 0)), copy.getGoboxesUnsafe());
        } finally {
            h.close();
        }
    }

    @Test
    void loadingCleansBoxesAndIgnoresAWrongCellArray() {
        Host h = new Host(dir);
        try {
            ListTag list = new ListTag();
            // 18 boxes, two over MAX_GOBOXES (16, as the client count shows); box 0 has unknown
            // type 7, box 1 holds more than GOBOX_CAPACITY.
            for (int i = 0; i < 18; i++) {
                CompoundTag e = new CompoundTag();
                e.m_128350_("X", i / 20f);
                e.m_128344_("Type", (byte) (i == 0 ? 7 : 2));
                e.m_128405_("Count", i == 1 ? 500 : 50);
                list.add(e);
            }
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("Goboxes", list);
            // A cells array of 3 bytes is the wrong size, so the load keeps cell 0, 0 at 2.
            tag.m_128382_("Cells", new byte[] {1, 1, 1});
            h.be().setCell(0, 0, (byte) 2);
            h.be().loadCellsTag(tag);
            assertEquals(BoardBlockEntity.MAX_GOBOXES, h.be().getGoboxCount());
            assertEquals(new GoboxPos(0f, 0f, (byte) 0, 0), h.be().getGobox(0), "unknown type: unassigned and empty");
            assertEquals(BoardBlockEntity.GOBOX_CAPACITY, h.be().getGobox(1).count());
            assertEquals(2, h.be().getCell(0, 0));
            assertEquals(16, h.clientBe().getGoboxCount(), "the load reaches the client");
        } finally {
            h.close();
        }
    }

    @Test
    void gridPointsRoundToTheNearestLineAndClampToTheBoard() {
        for (int i = 0; i < 15; i++) assertEquals(i, BoardGrid.toIndex(BoardGrid.toCoord(i)));
        assertEquals(1, BoardGrid.toIndex(0.12f));
        assertEquals(0, BoardGrid.toIndex(-0.5f));
        assertEquals(14, BoardGrid.toIndex(1.5f));
        assertEquals(2, BoardGrid.toIndex(BoardGrid.toCoord(1) + BoardGrid.GRID_SPACING * 0.51f));
    }

    @Test
    void boxesTakeOneColourOnceAndHoldZeroToCapacity() {
        Host h = new Host(dir);
        try {
            BoardBlockEntity be = h.be();
            be.addGobox(0.5f, 0.5f);
            be.addGobox(0.7f, 0.5f);
            // Nothing near 0.5, 0.8 gives -1; 0.6, 0.5 lies between the boxes at x 0.5 and 0.7.
            assertEquals(-1, be.findNearestGoboxIndex(0.5f, 0.8f, 0.0625f));
            assertEquals(1, be.findNearestGoboxIndex(0.6f, 0.5f, 0.0625f), "a tie goes to the later box");
            assertEquals(0, be.tryTakeOneFromGobox(0), "an unassigned box gives nothing");
            assertFalse(be.tryInsertOneIntoGobox(0, (byte) 1), "nor takes anything");
            assertFalse(be.setGoboxTypeAndFill(0, (byte) 3));
            // Type 3 is refused; type 2 is taken and fills the box to capacity, so the insert
            // after it fails.
            assertTrue(be.setGoboxTypeAndFill(0, (byte) 2));
            assertFalse(be.setGoboxTypeAndFill(0, (byte) 1), "a colour is set once");
            assertFalse(be.tryInsertOneIntoGobox(0, (byte) 2), "a full box");
            for (int i = 0; i < BoardBlockEntity.GOBOX_CAPACITY; i++) assertEquals(2, be.tryTakeOneFromGobox(0));
            assertEquals(0, be.tryTakeOneFromGobox(0), "an empty box");
            // Box index 5, cell column 15 and cell column -1 are out of range and are refused or
            // read as 0 rather than failing.
            assertEquals(0, be.tryTakeOneFromGobox(5));
            assertFalse(be.setCell(15, 0, (byte) 1));
            assertEquals(0, be.getCell(-1, 3));
        } finally {
            h.close();
        }
    }
}
