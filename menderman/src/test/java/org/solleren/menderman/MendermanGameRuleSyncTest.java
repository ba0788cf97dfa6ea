/*
 * Starts an integrated server whose config turns on renaming_can_damage_anvil and follows the
 * client's copy of the Menderman rules through a session. The first player to join receives full
 * sync packets, and each later change reaches every player as an update packet. Setting a rule to
 * the config marker makes clients see the config's value again. After disconnecting, the queries
 * answer false for a null level.
 */
package org.solleren.menderman;

import static org.junit.jupiter.api.Assertions.*;
import static org.solleren.menderman.api.gamerule.MendermanGamerules.*;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRule;

import org.junit.jupiter.api.Test;
import org.solleren.config_extensions.gamerules.impl.ConfigExtensionsGameRules;
import org.solleren.menderman.network.clientbound.SyncGamerulesClientboundPacket;
import org.solleren.menderman.network.clientbound.UpdateGameruleClientboundPacket;

class MendermanGameRuleSyncTest {
    @Test
    void joinChangeAndDisconnectSyncTheClientCopy() throws Exception {
        var dir = Files.createDirectories(MendermanTestSupport.configDir("sync"));
        Files.writeString(dir.resolve("menderman.jsonc"), "{\"gamerules\": {\"renaming_can_damage_anvil\": true}}");
        Minecraft minecraft = Minecraft.start();
        MinecraftServer server = minecraft.startIntegratedServer();
        // This is set before anyone joins, so it can only reach the client through the join sync.
        GameRuleCommand.setRule(server, RENAMING_COSTS_EXPERIENCE.get(), "true");

        ServerPlayer local = server.getPlayerList().placeNewPlayer("local");
        server.getPlayerList().placeNewPlayer("other");
        // The sum covers every sync packet the local player received, so the check holds however
        // the four values are split across packets.
        assertEquals(4, local.receivedPayloads().stream().filter(p -> p instanceof SyncGamerulesClientboundPacket)
                .mapToInt(p -> ((SyncGamerulesClientboundPacket) p).values().size()).sum());
        assertTrue(doesRenameCostExperience(minecraft.level));
        // Compounding is set neither in the config nor by command, so the client reads false.
        assertFalse(compoundingRepairCost(minecraft.level));

        GameRuleCommand.setRule(server, COMPOUNDING_REPAIR_COSTS.get(), "true");
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Each of the two players gets exactly one update for this rule carrying true.
            assertEquals(1, player.receivedPayloads().stream().filter(p -> p instanceof UpdateGameruleClientboundPacket u
                    && u.gameruleId().equals(COMPOUNDING_REPAIR_COSTS.key().identifier()) && u.value()).count());
        }
        assertTrue(compoundingRepairCost(minecraft.level));

        // Switched back to following the config, as the rules screen's toggle does: clients get the config's value.
        GameRule rule = RENAMING_CAN_DAMAGE_ANVIL.get();
        // The command overrides the config's true, and the client sees false.
        GameRuleCommand.setRule(server, rule, "false");
        assertFalse(canRenamingDamageAnvil(minecraft.level));
        // Setting the config marker hands the rule back to the config, so the client reads the
        // config's true again.
        server.getGameRules().set(rule, ConfigExtensionsGameRules.CONFIG_MARKER, server);
        assertTrue(canRenamingDamageAnvil(minecraft.level));

        minecraft.disconnect();
        // With no client level the queries fall back to false, including for a rule that was true
        // before the disconnect.
        assertFalse(compoundingRepairCost(null));
        assertFalse(doesRenameCostExperience(null));
    }
}
