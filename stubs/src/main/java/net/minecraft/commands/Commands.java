// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** performPrefixedCommand: a syntax error is told to the source and gives 0 */
    public int m_230957_(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            // Minecraft also shows where the error lies and turns any other exception into a
            // failure message; here other exceptions propagate.
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
