/*
 * Checks the gamerule command with the via-config rule: config_default stores the current config
 * value as a plain value, and suggestions and examples list config_default before the wrapped
 * bool's own values.
 */
package org.solleren.config_extensions.gamerules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.GameRuleCommand;

import org.junit.jupiter.api.Test;

class CommandArgumentTest extends GameRulesTestBase {
    @Test
    void configDefaultParsesToConfigValueAndIsSuggestedFirst() throws Exception {
        MinecraftServer server = startServer();
        var gameRules = server.overworld().getGameRules();
        CONFIG.set(true);
        // The result comes from the rule's mapping b ? 1 : 0, so true gives 1 here and false gives
        // 0 below.
        assertEquals(1, GameRuleCommand.setRule(server, rule, "config_default"));
        // The command stores the concrete value, so the world stops following the config.
        assertFalse(usesConfig(gameRules));
        assertTrue(gameRules.get(rule));
        assertEquals(0, GameRuleCommand.setRule(server, rule, "false"));
        assertFalse(gameRules.get(rule));

        // The uppercase prefix still matches config_default.
        assertEquals(List.of("config_default"), texts(server, "CON"));
        // With empty input, config_default comes first and then the bool suggestions.
        assertEquals(List.of("config_default", "false", "true"), texts(server, ""));
        assertEquals(List.of("true"), texts(server, "t"));
        assertEquals(List.of("config_default", "true", "false"), List.copyOf(rule.argument().getExamples()));
    }

    /**
     * Runs the command's value suggestions for the input and returns their texts in order.
     */
    static List<String> texts(MinecraftServer server, String input) {
        return GameRuleCommand.suggestValue(server, rule, input).join().getList().stream().map(Suggestion::getText).toList();
    }
}
