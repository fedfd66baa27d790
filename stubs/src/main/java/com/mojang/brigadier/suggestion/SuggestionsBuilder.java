// Plain stand-in for the host's Brigadier (command parsing); see README.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the text of input from start on. */
public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) { this.input = input; this.start = start; }

    public String getRemaining() { return input.substring(start); }
    public String getRemainingLowerCase() { return getRemaining().toLowerCase(Locale.ROOT); }

    /**
     * Unlike Brigadier, keeps text equal to the remaining input.
     */
    public SuggestionsBuilder suggest(String text) {
        result.add(new Suggestion(text));
        return this;
    }

    public Suggestions build() { return new Suggestions(result); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
