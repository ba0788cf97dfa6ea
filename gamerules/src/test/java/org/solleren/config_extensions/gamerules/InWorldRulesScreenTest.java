/*
 * Drives the in-world game rules screen against a real server connection. The rule starts set to
 * false while CONFIG is true, so switching to the config value visibly changes the inner button
 * from false to true. Packets the screen sends are recorded and passed straight to the server
 * handler, so the test can check both the packet and the resulting world state.
 */
package org.solleren.config_extensions.gamerules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.options.InWorldGameRulesScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundSetGameRulePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.solleren.config_extensions.gamerules.impl.ConfigExtensionsGameRules;
import org.solleren.config_extensions.gamerules.impl.client.screen.gamerule.ViaConfigGameRuleEntry;

class InWorldRulesScreenTest extends GameRulesTestBase {
    @Test
    void toggleSwitchesBetweenMarkerAndConfigValueAndDoneSendsMarker() {
        MinecraftServer server = startServer();
        ServerPlayer player = server.getPlayerList().placeNewPlayer("dev");
        server.overworld().getGameRules().set(rule, false, server);
        CONFIG.set(true);
        List<ServerboundSetGameRulePacket> sent = new ArrayList<>();
        // The screen opens with the server's current values, and each packet it sends is both
        // recorded and handled at once.
        var screen = new InWorldGameRulesScreen(player.connection.handleGameRuleValuesRequest(),
                packet -> { sent.add(packet); player.connection.handleSetGameRule(packet); });
        screen.init(320, 240);

        // Assumes the test rule's entry is the first child of the rule list.
        var entry = assertInstanceOf(ViaConfigGameRuleEntry.class, screen.getRuleList().children().getFirst());
        // Child 0 is the toggle for following the config, and child 1 is the wrapped rule's own
        // button.
        var toggle = (CycleButton<?>) entry.children().get(0);
        var inner = (CycleButton<?>) entry.children().get(1);
        assertEquals(false, toggle.getValue());
        assertTrue(inner.active);
        assertEquals(false, inner.getValue());

        toggle.onPress();
        // While following the config, the inner button is disabled and shows the config value,
        // true.
        assertFalse(inner.active);
        assertEquals(true, inner.getValue());
        var graphics = new GuiGraphicsExtractor();
        entry.extractContent(graphics, 0, 0, false, 0);
        // The drawn sprite shows that the config value is enabled.
        assertEquals(ConfigExtensionsGameRules.id("gamerule/config_value_enabled"), graphics.sprites.getFirst());
        assertNotNull(getClass().getResource("/assets/config-extensions-gamerules/textures/gui/sprites/gamerule/config_value_enabled.png"));
        toggle.onPress();
        assertTrue(inner.active);
        // The three presses end with the toggle on, so Done should send the marker.
        toggle.onPress();

        screen.onDone();
        var key = BuiltInRegistries.GAME_RULE.getResourceKey(rule).orElseThrow();
        // The packet carries the marker string rather than the config value true.
        assertEquals(List.of(new ServerboundSetGameRulePacket.Entry(key, MARKER)), sent.getFirst().entries());
        assertTrue(usesConfig(server.overworld().getGameRules()));
    }
}
