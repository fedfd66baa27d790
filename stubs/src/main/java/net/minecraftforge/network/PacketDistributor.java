// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(nothing -> {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server this stub targets nobody, while Forge's ALL would fail on the
        // null server.
        return server == null ? List.of() : List.copyOf(server.m_6846_().m_11314_());
    });

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(() -> targets.apply(argument.get())); }

    public PacketTarget noArg() { return new PacketTarget(() -> targets.apply(null)); }

    /** The players a message goes to, worked out when it is sent. */
    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}
}
