// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A player by name, or @s for the source itself. */
public class EntityArgument implements ArgumentType<String> {
    /** player */
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Any @ followed by a word is accepted, but only @s resolves later; Minecraft parses full
        // selectors such as @p, @a and bracketed options.
        if (reader.canRead() && reader.peek() == '@') reader.skip();
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Expected a player");
        return reader.getString().substring(start, reader.getCursor());
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String value = ctx.getArgument(name, String.class);
        ServerPlayer player = value.equals("@s") && ctx.getSource().m_81373_() instanceof ServerPlayer self
                ? self : ctx.getSource().m_81377_().m_6846_().m_11255_(value);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
