// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) { this.list = List.copyOf(list); }

    public List<Suggestion> getList() { return list; }
}
