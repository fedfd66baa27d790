// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/**
 * This stub's constructor drops color and overlay, unlike Minecraft, which stores both on the
 * event.
 */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name); }

    /** setVisible */
    public void m_8321_(boolean visible) { this.visible = visible; }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) { if (players.add(player)) player.bossBars().add(this); }

    /** removePlayer */
    public void m_6539_(ServerPlayer player) { if (players.remove(player)) player.bossBars().remove(this); }

    @Override
    public String toString() { return f_18840_.getString() + String.format(" [%.0f%%]", f_146638_ * 100); }
}
