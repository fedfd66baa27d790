// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** word(): one unquoted word; string(): a quoted string or one unquoted word. */
public final class StringArgumentType implements ArgumentType<String> {
    private final boolean quotable;

    private StringArgumentType(boolean quotable) { this.quotable = quotable; }

    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType string() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    /** The input as it can be typed: quoted, with backslashes and quotes escaped, where a word could not hold it. */
    public static String escapeIfRequired(String input) {
        if (input.chars().allMatch(c -> StringReader.isAllowedInUnquotedString((char) c))) return input;
        return '"' + input.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        return quotable ? reader.readString() : reader.readUnquotedString();
    }
}
