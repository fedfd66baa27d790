// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** The client's player: it shares inventory, abilities and chat with its server player and moves with it. */
public class LocalPlayer extends Player {
    private final ServerPlayer bound;

    /**
     * The real LocalPlayer takes a connection, not a server player.
     */
    public LocalPlayer(ClientLevel level, ServerPlayer bound) {
        super(level, bound);
        this.bound = bound;
    }

    @Override
    public Vec3 m_20182_() { return bound.m_20182_(); }

    @Override
    public float m_146908_() { return bound.m_146908_(); }

    @Override
    public float m_146909_() { return bound.m_146909_(); }

    @Override
    public boolean m_6144_() { return bound.m_6144_(); }

    @Override
    public void m_20260_(boolean down) { bound.m_20260_(down); }

    @Override
    public boolean m_5833_() { return bound.m_5833_(); }
}
