// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier;

import com.mojang.brigadier.ParseResults.Parsed;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

/** The command tree. Tokens are separated by single spaces; a node is only usable when its requirement
 *  accepts the source. getCompletionSuggestions(parse(input, source)).join().getList(): sorted, distinct
 *  completions of the last (possibly empty) token. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    /** Adds the literal to the root, merging into a same-named one; returns the node now in the tree. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // This returns the merged node from the tree, whereas Brigadier returns the freshly built
        // one.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader r = parse.getReader();
        List<Parsed<S>> nodes = parse.nodes;
        if (r.canRead() && parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
        Command<S> command = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1).node().getCommand();
        String error = r.canRead() ? (nodes.isEmpty() ? "Unknown command" : "Incorrect argument for command")
                : command == null ? "Unknown or incomplete command" : null;
        if (error != null) throw new CommandSyntaxException(error);
        // Only the last node's command runs, whereas Brigadier also follows redirects and forks.
        return command.run(parse.getContext());
    }

    public ParseResults<S> parse(String input, S source) {
        return parse(root, new StringReader(input), source, List.of());
    }

    /** Keeps the first child path that reads all input, else the first without errors. */
    private ParseResults<S> parse(CommandNode<S> node, StringReader reader, S source, List<Parsed<S>> done) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            Object value;
            try {
                value = child.parse(r);
                if (r.canRead() && r.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<Parsed<S>> path = new ArrayList<>(done);
            path.add(new Parsed<>(child, reader.getCursor(), r.getCursor(), value));
            ParseResults<S> result = new ParseResults<>(source, r, path, Map.of());
            // This always needs two characters left, whereas Brigadier needs one after a
            // redirecting node.
            if (r.canRead(2)) {
                r.skip();
                result = parse(child, r, source, path);
            }
            if (best == null || better(result, best)) best = result;
        }
        return best != null ? best : new ParseResults<>(source, new StringReader(reader), done, errors);
    }

    private static boolean better(ParseResults<?> a, ParseResults<?> b) {
        boolean aRead = !a.getReader().canRead(), bRead = !b.getReader().canRead();
        return aRead != bRead ? aRead : a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
    }

    /** Completions of the children usable at the token being typed; providers get the arguments before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int n = parse.nodes.size();
        Parsed<S> last = n == 0 ? null : parse.nodes.get(n - 1);
        // the token follows the last matched node, or is that node if it ends the input
        boolean after = last == null || last.end() < input.length();
        int parents = after ? n : n - 1, start = last == null ? 0 : after ? last.end() + 1 : last.start();
        CommandNode<S> parent = parents == 0 ? root : parse.nodes.get(parents - 1).node();
        CommandContext<S> context = parse.context(parents);
        Map<String, Suggestion> merged = new TreeMap<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.source)) continue;
            try {
                child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList()
                        .forEach(s -> merged.putIfAbsent(s.getText(), s));
            } catch (CommandSyntaxException ignored) {
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>(merged.values())));
    }
}
