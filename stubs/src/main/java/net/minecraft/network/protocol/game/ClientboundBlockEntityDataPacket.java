// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Unlike the host packet, it holds no block position, only the type and update tag.
 */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockEntityType<?> type, CompoundTag tag) {
        this.type = type;
        this.tag = tag.m_128431_().isEmpty() ? null : tag;
    }

    /** create: takes the block entity's update tag now */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
        return new ClientboundBlockEntityDataPacket(be.m_58903_(), be.m_5995_());
    }

    public BlockEntityType<?> getType() { return type; }

    public CompoundTag getTag() { return tag; }
}
