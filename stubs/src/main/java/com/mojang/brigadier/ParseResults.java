// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

/** Matched nodes with their input ranges, the reader where parsing stopped, the errors met there. */
public class ParseResults<S> {
    record Parsed<S>(CommandNode<S> node, int start, int end, Object value) {}

    final S source;
    final List<Parsed<S>> nodes;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    ParseResults(S source, StringReader reader, List<Parsed<S>> nodes, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.source = source;
        this.reader = reader;
        this.nodes = nodes;
        this.exceptions = exceptions;
    }

    public StringReader getReader() { return reader; }
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }

    /**
     * This returns a built CommandContext, whereas Brigadier returns a CommandContextBuilder.
     */
    public CommandContext<S> getContext() { return context(nodes.size()); }

    /** Context with the arguments of the first count nodes. */
    CommandContext<S> context(int count) {
        Map<String, Object> args = new LinkedHashMap<>();
        for (Parsed<S> p : nodes.subList(0, count)) {
            if (p.node() instanceof ArgumentCommandNode) args.put(p.node().getName(), p.value());
        }
        return new CommandContext<>(source, args);
    }
}
