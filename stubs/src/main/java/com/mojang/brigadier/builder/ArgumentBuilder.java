// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.*;
import java.util.function.Predicate;

/** Fluent builder of a command node; T is the concrete builder type. */
@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final RootCommandNode<S> arguments = new RootCommandNode<>();
    protected Command<S> command;
    protected Predicate<S> requirement = s -> true;

    public abstract CommandNode<S> build();

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.addChild(argument.build());
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return (T) this;
    }

    protected <N extends CommandNode<S>> N withChildren(N node) {
        arguments.getChildren().forEach(node::addChild);
        return node;
    }
}
