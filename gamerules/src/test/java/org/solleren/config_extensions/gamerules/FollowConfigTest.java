/*
 * Shows that a new world follows the config until a value is set explicitly, and that following or
 * not both survive a save and reload through the game rules codec. Raw types let the marker object
 * pass through the Boolean-typed rule's methods.
 */
package org.solleren.config_extensions.gamerules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.JsonOps;

import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.Test;
import org.solleren.config_extensions.gamerules.impl.ConfigExtensionsGameRules;

class FollowConfigTest extends GameRulesTestBase {
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void newWorldFollowsConfigUntilSetAndKeepsItThroughSaving() {
        GameRules gameRules = startServer().overworld().getGameRules();
        // The registered default is false, but a new world follows CONFIG and reads true.
        assertTrue(usesConfig(gameRules));
        assertTrue(gameRules.get(rule));
        CONFIG.set(false);
        // Changing the config object changes the rule's value with no further call.
        assertFalse(gameRules.get(rule));

        Object marker = ConfigExtensionsGameRules.CONFIG_MARKER;
        GameRule raw = rule;
        // The marker maps to a command result of 0.
        assertEquals(0, raw.getCommandResult(marker));
        assertEquals(MARKER, raw.serialize(marker));
        // Deserializing the marker string returns the same instance, so identity checks still
        // hold.
        assertSame(marker, raw.deserialize(MARKER).getOrThrow());
        assertEquals("true", rule.serialize(true));

        var saved = GameRules.CODEC.encodeStart(JsonOps.INSTANCE, gameRules).getOrThrow();
        // The saved rule holds the marker string instead of a boolean.
        assertEquals(MARKER, saved.getAsJsonObject().get("test:follow").getAsString());
        assertTrue(usesConfig(GameRules.CODEC.parse(JsonOps.INSTANCE, saved).getOrThrow()));

        // An explicit set replaces the marker, and a reloaded copy keeps the set value.
        gameRules.set(rule, true, null);
        assertFalse(usesConfig(gameRules));
        assertTrue(gameRules.get(rule));
        GameRules loaded = GameRules.CODEC.parse(JsonOps.INSTANCE, GameRules.CODEC.encodeStart(JsonOps.INSTANCE, gameRules).getOrThrow()).getOrThrow();
        assertFalse(usesConfig(loaded));
        assertTrue(loaded.get(rule));
    }
}
