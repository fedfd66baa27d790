/*
 * Holds a 15×15 byte grid of cells and up to 16 goboxes, each a position inside the block with a
 * piece type and count, and writes both to NBT. Every mutator first rejects out-of-range indices
 * and no-op changes. It calls setChangedAndSync only when state actually changed and returns
 * whether it did. The same Cells/Goboxes layout serves item data through saveCellsTag/loadCellsTag
 * and entity save/load through m_183515_/m_142466_. Gobox records are immutable, so each update
 * replaces the list element at its index.
 */
package com.telmetro.gomoku.block.entity;

import com.telmetro.gomoku.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BoardBlockEntity extends BlockEntity {

    public static final int SIZE = 15;
    /**
     * 15 × 15 = 225 cells.
     */
    public static final int CELL_COUNT = SIZE * SIZE;
    public static final int MAX_GOBOXES = 16;
    public static final int GOBOX_CAPACITY = 128;

    /**
     * type 0 means no piece type set, 1 black and 2 white; loading clamps count to
     * 0..GOBOX_CAPACITY.
     */
    public record GoboxPos(float x, float z, byte type, int count) {
    }

    /**
     * Row-major: cell (x, z) sits at z * 15 + x, so (3, 2) is index 33.
     */
    private final byte[] cells = new byte[CELL_COUNT];
    /**
     * List position is the index that every gobox method and BoardBlock's picking use.
     */
    private final ArrayList<GoboxPos> goboxes = new ArrayList<>();

    public BoardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOARD.get(), pos, state);
    }

    /**
     * Out-of-range reads return 0, the same as an empty cell.
     */
    public byte getCell(int x, int z) {
        if (x < 0 || x >= SIZE || z < 0 || z >= SIZE)
            return 0;
        return cells[z * SIZE + x];
    }

    public boolean setCell(int x, int z, byte value) {
        if (x < 0 || x >= SIZE || z < 0 || z >= SIZE)
            return false;
        int idx = z * SIZE + x;
        // Writing the value already stored returns false without marking or syncing.
        if (cells[idx] == value)
            return false;
        cells[idx] = value;
        setChangedAndSync();
        return true;
    }

    public boolean isEmpty(int x, int z) {
        return getCell(x, z) == 0;
    }

    /**
     * Returns the live array; writes through it skip setChangedAndSync.
     */
    public byte[] getCellsUnsafe() {
        return cells;
    }

    public boolean hasGobox() {
        return !goboxes.isEmpty();
    }
    
    public int getGoboxCount() {
        return goboxes.size();
    }
    
    /**
     * Returns the live list; changes through it are not synced.
     */
    public List<GoboxPos> getGoboxesUnsafe() {
        return goboxes;
    }

    /**
     * New goboxes start with type 0 and count 0; NaN or infinite coordinates become the block
     * centre 0.5, and other values are kept unclamped.
     */
    public boolean addGobox(float x, float z) {
        if (goboxes.size() >= MAX_GOBOXES)
            return false;
        
        // 坐标安全检查
        if (Float.isNaN(x) || Float.isInfinite(x)) {
            x = 0.5f;
        }
        if (Float.isNaN(z) || Float.isInfinite(z)) {
            z = 0.5f;
        }
        
        goboxes.add(new GoboxPos(x, z, (byte) 0, 0));
        setChangedAndSync();
        return true;
    }
    
    public GoboxPos getGobox(int index) {
        if (index < 0 || index >= goboxes.size())
            return null;
        return goboxes.get(index);
    }
    
    /**
     * Only a gobox with type 0 can be assigned black or white, and it is filled straight to 128.
     */
    public boolean setGoboxTypeAndFill(int index, byte type) {
        if (index < 0 || index >= goboxes.size())
            return false;
        if (type != 1 && type != 2)
            return false;
        GoboxPos prev = goboxes.get(index);
        if (prev.type() != 0)
            return false;
        goboxes.set(index, new GoboxPos(prev.x(), prev.z(), type, GOBOX_CAPACITY));
        setChangedAndSync();
        return true;
    }

    /**
     * Returns the type taken or 0. Type 2 at count 1 drops to 0 and returns 2, keeping type 2 so
     * later inserts can refill it.
     */
    public byte tryTakeOneFromGobox(int index) {
        if (index < 0 || index >= goboxes.size())
            return 0;
        GoboxPos prev = goboxes.get(index);
        if (prev.type() == 0)
            return 0;
        if (prev.count() <= 0)
            return 0;
        int nextCount = prev.count() - 1;
        goboxes.set(index, new GoboxPos(prev.x(), prev.z(), prev.type(), nextCount));
        setChangedAndSync();
        return prev.type();
    }

    /**
     * The type must match, so a type-0 gobox never accepts pieces until setGoboxTypeAndFill
     * assigns it.
     */
    public boolean tryInsertOneIntoGobox(int index, byte type) {
        if (index < 0 || index >= goboxes.size())
            return false;
        if (type != 1 && type != 2)
            return false;
        GoboxPos prev = goboxes.get(index);
        if (prev.type() != type)
            return false;
        if (prev.count() >= GOBOX_CAPACITY)
            return false;
        goboxes.set(index, new GoboxPos(prev.x(), prev.z(), prev.type(), prev.count() + 1));
        setChangedAndSync();
        return true;
    }
    
    /**
     * 查找距离指定位置最近的 Gobox（距离平方不超过 maxDistSq），没有则返回 -1
     */
    public int findNearestGoboxIndex(float x, float z, float maxDistSq) {
        if (goboxes.isEmpty())
            return -1;
        int bestIdx = -1;
        // Starting at maxDistSq skips anything farther; using <= lets a later gobox at an equal
        // distance replace an earlier one.
        float best = maxDistSq;
        for (int i = 0; i < goboxes.size(); i++) {
            GoboxPos p = goboxes.get(i);
            float dx = p.x() - x;
            float dz = p.z() - z;
            float d2 = dx * dx + dz * dz;
            if (d2 <= best) {
                best = d2;
                bestIdx = i;
            }
        }
        return bestIdx;
    }

    public boolean moveGobox(int index, float x, float z) {
        if (index < 0 || index >= goboxes.size())
            return false;
        
        // 坐标安全检查
        if (Float.isNaN(x) || Float.isInfinite(x)) {
            x = 0.5f;
        }
        if (Float.isNaN(z) || Float.isInfinite(z)) {
            z = 0.5f;
        }
        
        GoboxPos prev = goboxes.get(index);
        // Exact float equality counts as no move and skips the sync.
        if (prev.x() == x && prev.z() == z)
            return false;
        goboxes.set(index, new GoboxPos(x, z, prev.type(), prev.count()));
        setChangedAndSync();
        return true;
    }

    public boolean clearGoboxes() {
        if (goboxes.isEmpty())
            return false;
        goboxes.clear();
        setChangedAndSync();
        return true;
    }

    /**
     * After marking the entity changed, it passes the current state as both old and new only when
     * a level exists and its f_46443_ is false.
     */
    private void setChangedAndSync() {
        this.m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    /**
     * Holds only the board data, with no position or entity type; m_7397_ adds the entity type
     * when storing it on an item.
     */
    public CompoundTag saveCellsTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128382_("Cells", cells);
        saveGoboxesToTag(tag);
        return tag;
    }

    public void loadCellsTag(CompoundTag tag) {
        byte[] arr = tag.m_128463_("Cells");
        // An array of any other length is ignored and the current cells stay.
        if (arr.length == CELL_COUNT) {
            System.arraycopy(arr, 0, cells, 0, CELL_COUNT);
        }
        // Goboxes are rebuilt even when Cells was rejected.
        loadGoboxesFromTag(tag);
        setChangedAndSync();
    }
    
    private void saveGoboxesToTag(CompoundTag tag) {
        // No Goboxes key is written for an empty list; loading clears the list first, so emptiness
        // still round-trips.
        if (goboxes.isEmpty())
            return;
        ListTag list = new ListTag();
        for (GoboxPos p : goboxes) {
            CompoundTag e = new CompoundTag();
            e.m_128350_("X", p.x());
            e.m_128350_("Z", p.z());
            e.m_128344_("Type", p.type());
            e.m_128405_("Count", p.count());
            list.add(e);
        }
        tag.m_128365_("Goboxes", list);
    }
    
    private void loadGoboxesFromTag(CompoundTag tag) {
        goboxes.clear();
        if (tag.m_128425_("Goboxes", 9)) {
            ListTag list = tag.m_128437_("Goboxes", 10);
            // Entries past the sixteenth are dropped.
            for (int i = 0; i < list.size() && goboxes.size() < MAX_GOBOXES; i++) {
                CompoundTag e = list.m_128728_(i);
                float x = e.m_128457_("X");
                float z = e.m_128457_("Z");
                
                // 确保坐标值有效
                if (Float.isNaN(x) || Float.isInfinite(x)) {
                    x = 0.5f;
                }
                if (Float.isNaN(z) || Float.isInfinite(z)) {
                    z = 0.5f;
                }
                
                byte type = e.m_128445_("Type");
                int count = e.m_128451_("Count");
                // Out-of-range type becomes 0, and count is clamped to 0..128 and forced to 0 for
                // type 0: type 5 with count 200 loads as (0, 0), type 1 with count 200 as (1,
                // 128).
                if (type != 1 && type != 2)
                    type = 0;
                if (count < 0)
                    count = 0;
                if (count > GOBOX_CAPACITY)
                    count = GOBOX_CAPACITY;
                if (type == 0)
                    count = 0;
                goboxes.add(new GoboxPos(x, z, type, count));
            }
            // A Goboxes list takes precedence; the single-gobox keys below are read only when it
            // is absent.
            return;
        }
        if (tag.m_128441_("Gobox")) {
            // A true Gobox flag yields one empty gobox at GoboxX/GoboxZ; false yields none.
            if (tag.m_128471_("Gobox")) {
                float x = tag.m_128457_("GoboxX");
                float z = tag.m_128457_("GoboxZ");
                
                // 确保坐标值有效
                if (Float.isNaN(x) || Float.isInfinite(x)) {
                    x = 0.5f;
                }
                if (Float.isNaN(z) || Float.isInfinite(z)) {
                    z = 0.5f;
                }
                
                goboxes.add(new GoboxPos(x, z, (byte) 0, 0));
            }
            return;
        }
        if (tag.m_128441_("GoboxSide")) {
            byte side = tag.m_128445_("GoboxSide");
            // Places one empty gobox a sixteenth in from an edge midpoint: 1 gives (0.5, 0.0625),
            // 2 gives (0.9375, 0.5), 3 gives (0.5, 0.9375), 4 gives (0.0625, 0.5); other values
            // add nothing.
            if (side >= 1 && side <= 4) {
                float x = 0.5f, z = 0.5f;
                float edge = 0.0625f; // 1/16
                switch (side) {
                    case 1 -> z = edge;
                    case 2 -> x = 1f - edge;
                    case 3 -> z = 1f - edge;
                    case 4 -> x = edge;
                }
                goboxes.add(new GoboxPos(x, z, (byte) 0, 0));
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Writes the same Cells and Goboxes keys that saveCellsTag uses, after the superclass
        // data.
        super.m_183515_(tag);
        tag.m_128382_("Cells", cells);
        saveGoboxesToTag(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Same parsing as loadCellsTag but with no setChangedAndSync.
        super.m_142466_(tag);
        byte[] arr = tag.m_128463_("Cells");
        if (arr.length == CELL_COUNT) {
            System.arraycopy(arr, 0, cells, 0, CELL_COUNT);
        }
        loadGoboxesFromTag(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // Builds the packet from this entity.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

}
