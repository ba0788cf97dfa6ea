/*
 * Starts a dedicated server and checks, in one pass, four things: the config file written to the
 * test's own folder, the gamerule and data component registrations, codec round trips for three
 * clientbound payloads, and that a gamerule change reaches each online player. Both system
 * properties are set before startDedicated, because configDir must be called before the game
 * starts. Players are placed before the rule is changed, so they are online to receive the update.
 */
package org.solleren.menderman;

import static org.junit.jupiter.api.Assertions.*;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.solleren.menderman.api.component.MendermanDataComponents;
import org.solleren.menderman.api.component.RepairRequirements;
import org.solleren.menderman.api.gamerule.MendermanGamerules;
import org.solleren.menderman.network.clientbound.*;

// Menderman on a dedicated server.
class MendermanStartTest {
    @Test
    void startWritesConfigAndRegistersContent() throws Exception {
        System.setProperty("stubs.side", "server");
        var dir = MendermanTestSupport.configDir("start");
        MinecraftServer server = MinecraftServer.startDedicated();

        // The path comes from configDir, so the file is read from target/test-config/start. If the
        // start wrote no file, readString throws and the test fails.
        String config = Files.readString(dir.resolve("menderman.jsonc"));
        assertTrue(config.contains("// Default values for Menderman's gamerules."), config);
        assertTrue(config.contains("cost any experience when repairing items."), config);
        // Each key must appear quoted, as JSON keys do, so a bare mention of the word in a comment
        // line does not count. The key name is the failure message.
        for (String key : List.of("gamerules", "compounding_repair_costs", "renaming_can_damage_anvil", "renaming_costs_experience", "repairing_costs_experience")) {
            assertTrue(config.contains("\"" + key + "\""), key);
        }

        // A non-null lookup under Menderman.id(rule) shows the rule is registered under that id.
        for (String rule : List.of("compounding_repair_costs", "renaming_can_damage_anvil", "renaming_costs_experience", "repairing_costs_experience")) {
            assertNotNull(BuiltInRegistries.GAME_RULE.getValue(Menderman.id(rule)), rule);
        }
        assertSame(MendermanGamerules.COMPOUNDING_REPAIR_COSTS.get(), BuiltInRegistries.GAME_RULE.getValue(Menderman.id("compounding_repair_cost")));
        // assertSame needs the holder's value to be the very object in the registry, not an equal
        // copy.
        assertSame(MendermanDataComponents.REPAIR_REQUIREMENTS.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Menderman.id("repair_requirements")));

        // Each payload goes through its registered codec.
        for (CustomPacketPayload payload : List.of(
                new SyncGamerulesClientboundPacket(new Object2ObjectArrayMap<>(Map.of(Menderman.id("a"), true))),
                new UpdateGameruleClientboundPacket(Menderman.id("a"), true),
                new SyncFallbackDataComponentsClientboundPacket(Map.of(Items.BOW, new SyncFallbackDataComponentsClientboundPacket.Entry(null, new RepairRequirements(2)))))) {
            // The payloads are encoded and decoded with the server's registry access. Equality
            // afterwards relies on each payload's equals, so a type without value equality fails
            // here even if its codec works. The third payload also covers a null first field in an
            // Entry.
            assertEquals(payload, PayloadTypeRegistry.clientboundPlay().transfer(payload, server.registryAccess()));
        }

        // A dedicated server sends a changed rule to each player online.
        List<ServerPlayer> players = List.of(server.getPlayerList().placeNewPlayer("a"), server.getPlayerList().placeNewPlayer("b"));
        // The value is given as the text "true", as a command would give it.
        GameRuleCommand.setRule(server, MendermanGamerules.COMPOUNDING_REPAIR_COSTS.get(), "true");
        for (ServerPlayer player : players) {
            // Exactly one update per player: a missing send and a duplicate send both fail. Other
            // payload types are filtered out before counting.
            assertEquals(1, player.receivedPayloads().stream().filter(p -> p instanceof UpdateGameruleClientboundPacket).count());
        }
    }
}
