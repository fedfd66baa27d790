// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The client's copy of the level its player is in, kept up to date by block updates. */
public class ClientLevel extends Level {
    private final ServerLevel followed;

    /**
     * The real ClientLevel is fed by a network connection; this one copies and watches a server
     * level directly.
     */
    public ClientLevel(ServerLevel followed) {
        super(followed.m_46472_(), true);
        this.followed = followed;
        followed.blockStates().forEach((pos, state) -> m_7731_(pos, state, 0));
        for (Map.Entry<BlockPos, BlockEntity> e : followed.blockEntities().entrySet()) {
            BlockEntity copy = m_7702_(e.getKey());
            if (copy != null) copy.m_142466_(e.getValue().m_5995_());
        }
        followed.addWatcher(this);
    }

    public ServerLevel followed() { return followed; }

    /** A block update: the state, then the block entity's data packet (loaded into the copy). */
    public void receiveBlock(BlockPos pos, BlockState state, Packet<?> packet) {
        m_7731_(pos, state, 0);
        if (packet instanceof ClientboundBlockEntityDataPacket data && data.getTag() != null) {
            BlockEntity be = m_7702_(pos);
            if (be != null && be.m_58903_() == data.getType()) be.m_142466_(data.getTag());
        }
    }

    @Override
    public long m_46467_() { return followed.m_46467_(); }

    @Override
    public Entity m_6815_(int id) {
        Entity own = super.m_6815_(id);
        return own != null ? own : followed.m_6815_(id);
    }

    public void close() { followed.removeWatcher(this); }
}
