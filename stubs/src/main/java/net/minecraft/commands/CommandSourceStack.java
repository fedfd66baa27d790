// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: a player or the console (entity null). */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** getEntity */
    public Entity m_81373_() { return entity; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { tell(message.get()); }

    /** sendFailure */
    public void m_81352_(Component message) { tell(Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED)); }

    /**
     * Every message ends up here: broadcastToOps is ignored, so operators are never told, and a
     * failure's own styling gives way to plain red text, unlike Minecraft.
     */
    private void tell(Component message) {
        if (entity != null) entity.m_213846_(message);
        else server.console().add(message);
    }
}
