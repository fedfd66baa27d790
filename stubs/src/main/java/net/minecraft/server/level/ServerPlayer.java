// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_;
    private final List<Object> received = new ArrayList<>();
    private final List<ServerBossEvent> bossBars = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    /** Operators have level 4. */
    @Override
    protected int m_8088_() { return f_8924_.m_6846_().m_11303_(m_36316_()) ? 4 : 0; }

    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    /** teleportTo: into another level too; the client then follows the new level */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            level.m_7967_(this);
            Minecraft client = Minecraft.m_91087_();
            if (client != null && client.boundPlayer() == this) client.followLevel(level);
        }
        // A move within one level only sets position here; the host also sends it to the client.
        m_7678_(x, y, z, yRot, xRot);
    }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(f_8924_, this, m_8088_());
    }

    /** The mod messages sent to this player, decoded, in order. */
    public List<Object> received() { return received; }

    /** The boss bars shown to this player, as they are now (the host's boss overlay). */
    public List<ServerBossEvent> bossBars() { return bossBars; }
}
