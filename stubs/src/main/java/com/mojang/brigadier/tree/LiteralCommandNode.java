// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.*;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/** A fixed word; only tried when the next word equals its name. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    @Override
    public Object parse(StringReader reader) {
        // Skips unchecked; Brigadier throws when the input does not match.
        reader.setCursor(reader.getCursor() + getName().length());
        return null;
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (getName().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) builder.suggest(getName());
        return builder.buildFuture();
    }
}
