// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level */
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    /** getType */
    public BlockEntityType<?> m_58903_() { return type; }

    /** getLevel */
    public Level m_58904_() { return f_58857_; }

    /** setLevel */
    public void m_142339_(Level level) { this.f_58857_ = level; }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState */
    public BlockState m_58900_() { return blockState; }

    /** setChanged: marks the block entity to be saved with its level */
    public void m_6596_() { changed = true; }

    /** Whether a change was marked since it was last saved (the host's save flag). */
    public boolean isChanged() { return changed; }

    /** load */
    public void m_142466_(CompoundTag tag) {}

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}

    /** saveWithoutMetadata */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** saveWithFullMetadata: with the id and position, as the host writes a block entity */
    public CompoundTag m_187480_() {
        CompoundTag tag = m_187482_();
        tag.m_128359_("id", BuiltInRegistries.f_257049_.m_7981_(type).toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        // The game keeps no such flag; its setChanged marks the chunk unsaved.
        changed = false;
        return tag;
    }

    /** getUpdateTag: what a client gets when it first sees the block entity */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** getUpdatePacket: what a client gets on a block update; null sends nothing */
    public Packet<ClientGamePacketListener> m_58483_() { return null; }
}
