// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** An int within [min, max]. */
public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min, max;

    private IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int value = reader.readInt();
        String bound = value < min ? "less than " + min : value > max ? "more than " + max : null;
        // Brigadier moves the cursor back to the number's start before throwing; this stub does
        // not.
        if (bound != null) throw new CommandSyntaxException("Integer must not be " + bound + ", found " + value);
        return value;
    }
}
