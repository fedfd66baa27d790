// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/** A named value read by an ArgumentType; completions only come from a custom provider. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> suggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
                               SuggestionProvider<S> suggestions) {
        super(name, command, requirement);
        this.type = type;
        this.suggestions = suggestions;
    }

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException { return type.parse(reader); }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        // Without a provider Brigadier asks the argument type; this stub suggests nothing, as
        // Brigadier's integer and string types also do.
        return suggestions == null ? builder.buildFuture() : suggestions.getSuggestions(context, builder);
    }
}
