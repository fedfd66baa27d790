// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/** A tree node: children by name, a requirement on the source, an optional command. */
public abstract class CommandNode<S> {
    private final String name;
    private final Predicate<S> requirement;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return Collections.unmodifiableCollection(children.values()); }
    public CommandNode<S> getChild(String name) { return children.get(name); }

    /** Merges into a same-named child: it keeps its requirement, takes the new command and children. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.putIfAbsent(node.name, node);
        if (old == null) return;
        if (node.command != null) old.command = node.command;
        node.children.values().forEach(old::addChild);
    }

    /** The literal child named by the next word, else all argument children. */
    public Collection<CommandNode<S>> getRelevantNodes(StringReader reader) {
        CommandNode<S> literal = children.get(reader.getRemaining().split(" ", -1)[0]);
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        return children.values().stream().filter(c -> !(c instanceof LiteralCommandNode)).toList();
    }

    /** Consumes this node's token; returns the argument value (null for literals). */
    public Object parse(StringReader reader) throws CommandSyntaxException { return null; }

    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        return builder.buildFuture();
    }
}
