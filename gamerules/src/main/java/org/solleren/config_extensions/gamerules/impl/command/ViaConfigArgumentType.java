/*
 * Wraps another Brigadier argument type so a command argument also accepts the word
 * "config_default", which parses to the game rule's current config value. Both parse overloads
 * first run a non-consuming prefix check, then read a whole word and compare it to
 * "config_default". On any mismatch they rewind to where the word began and hand the input to the
 * wrapped type. Suggestions and examples list "config_default" ahead of whatever the wrapped type
 * offers.
 */
package org.solleren.config_extensions.gamerules.impl.command;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;

public record ViaConfigArgumentType<T>(ArgumentType<T> inner, ViaConfigGameRule<?, T> gameRule) implements ArgumentType<T> {
    public static final String CONFIG_DEFAULT = "config_default";

    /**
     * Returns this record's class object cast to whatever generic type E the caller asks for; the
     * cast is unchecked, so E is never verified.
     */
    public static <E> Class<E> clazz() {
        return (Class<E>) ViaConfigArgumentType.class;
    }

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // The prefix check alone is not enough: for "config_defaults" it passes, but readString
        // yields "config_defaults", which is not equal, so the reader is rewound.
        if (this.parseConfigDefault(reader) && reader.readString().equals(CONFIG_DEFAULT)) {
            return this.gameRule.configValue();
        }
        // Falls through to the wrapped type, from where the word started, when the input is not
        // the word "config_default".
        reader.setCursor(start);
        return this.inner.parse(reader);
    }

    @Override
    public <S> T parse(StringReader reader, S source) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Same flow as the single-argument parse, except the fallback passes the source on so a
        // source-aware wrapped type still gets it.
        if (this.parseConfigDefault(reader) && reader.readString().equals(CONFIG_DEFAULT)) {
            return this.gameRule.configValue();
        }
        reader.setCursor(start);
        return this.inner.parse(reader, source);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Handles special "config_default" suggestions
        if (CONFIG_DEFAULT.startsWith(builder.getRemainingLowerCase())) {
            // Matching uses the lower-cased remaining input, so "CON" and an empty input both get
            // the suggestion.
            builder.suggest(CONFIG_DEFAULT);
        }

        // join blocks until the wrapped type's suggestions are ready, then copies their texts and
        // tooltips into this builder so everything comes back in one future.
        var suggestions = this.inner.listSuggestions(context, builder).join();
        for (var suggestion : suggestions.getList()) {
            builder.suggest(suggestion.getText(), suggestion.getTooltip());
        }

        return builder.buildFuture();
    }

    @Override
    public Collection<String> getExamples() {
        // Examples list "config_default" first, followed by the wrapped type's examples.
        return Stream.concat(Stream.of(CONFIG_DEFAULT), this.inner.getExamples().stream()).toList();
    }

    /**
     * Reports whether the next characters spell "config_default" without moving the cursor; with
     * remaining input "config", the loop stops at i = 6 because canRead(7) is false, so it returns
     * false.
     */
    private boolean parseConfigDefault(StringReader reader) {
        // Empty input returns false at once, so parse goes straight to the wrapped type.
        if (reader.getRemainingLength() == 0) {
            return false;
        }

        int i;
        // canRead(i + 1) keeps peek(i) inside the string; the loop only reaches 14 when all 14
        // characters match.
        for (i = 0; i < CONFIG_DEFAULT.length() && reader.canRead(i + 1) && reader.peek(i) == CONFIG_DEFAULT.charAt(i); i++);
        return i == CONFIG_DEFAULT.length();
    }
}
