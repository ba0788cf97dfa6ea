// Stand-in for Brigadier's SuggestionsBuilder (not served by any registry).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() {
        return input.substring(start);
    }

    public String getRemainingLowerCase() {
        return getRemaining().toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        return suggest(text, null);
    }

    public SuggestionsBuilder suggest(String text, Message tooltip) {
        if (!text.equals(getRemaining())) {
            // Stores only the start; a Brigadier suggestion spans from the start to the input's
            // end.
            result.add(new Suggestion(start, text, tooltip));
        }
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(Suggestions.create(input, result));
    }
}
