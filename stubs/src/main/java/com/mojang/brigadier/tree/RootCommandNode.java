// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super("", null, s -> true); }
}
