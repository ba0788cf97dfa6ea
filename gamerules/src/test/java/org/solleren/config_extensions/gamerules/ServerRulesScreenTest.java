/*
 * Checks the server side of the rules screen: value requests carry the marker string while the
 * world follows the config, and a marker sent in a set packet returns the rule to the config.
 * Feedback messages show the config value when the marker is set and the plain value otherwise.
 */
package org.solleren.config_extensions.gamerules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundSetGameRulePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ServerRulesScreenTest extends GameRulesTestBase {
    @Test
    void valuesCarryMarkerAndOperatorsSeeConfigValue() {
        MinecraftServer server = startServer();
        ServerPlayer player = server.getPlayerList().placeNewPlayer("dev");
        var gameRules = server.overworld().getGameRules();
        var key = BuiltInRegistries.GAME_RULE.getResourceKey(rule).orElseThrow();
        CONFIG.set(true);
        // While following the config, the request returns the marker rather than "true".
        assertEquals(MARKER, player.connection.handleGameRuleValuesRequest().get(key));
        gameRules.set(rule, false, server);
        // After an explicit set, the plain value is returned.
        assertEquals("false", player.connection.handleGameRuleValuesRequest().get(key));

        player.connection.handleSetGameRule(new ServerboundSetGameRulePacket(List.of(new ServerboundSetGameRulePacket.Entry(key, MARKER))));
        assertTrue(usesConfig(gameRules));
        // The feedback wraps the current config value, true, in the via_config text.
        assertEquals("commands.gamerule.set[test:follow, editGamerule.config_extensions_gamerules.via_config[true]]",
                player.connection.systemMessages.getLast().getString());

        player.connection.handleSetGameRule(new ServerboundSetGameRulePacket(List.of(new ServerboundSetGameRulePacket.Entry(key, "false"))));
        // A plain value gives the standard feedback.
        assertEquals("commands.gamerule.set[test:follow, false]", player.connection.systemMessages.getLast().getString());
    }
}
