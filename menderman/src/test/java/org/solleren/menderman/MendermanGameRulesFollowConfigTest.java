/*
 * Writes a config that turns on two rules, then checks that server-side queries return the
 * config's values until a rule is set by command. The command overrides only that rule. A client
 * that joins afterwards answers the same way from its synced copy.
 */
package org.solleren.menderman;

import static org.junit.jupiter.api.Assertions.*;
import static org.solleren.menderman.api.gamerule.MendermanGamerules.*;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

class MendermanGameRulesFollowConfigTest {
    @Test
    void rulesAnswerTheConfigUntilSet() throws Exception {
        var dir = Files.createDirectories(MendermanTestSupport.configDir("follow"));
        Files.writeString(dir.resolve("menderman.jsonc"), "{\"gamerules\": {\"compounding_repair_costs\": true, \"repairing_costs_experience\": true}}");
        Minecraft minecraft = Minecraft.start();
        MinecraftServer server = minecraft.startIntegratedServer();
        ServerLevel level = server.overworld();

        assertTrue(compoundingRepairCost(level));
        assertTrue(doesRepairingCostExperience(level));
        // Rules missing from the config read false.
        assertFalse(canRenamingDamageAnvil(level));
        assertFalse(doesRenameCostExperience(level));

        // The command turns this rule off even though the config has it on, and the other
        // configured rule still follows the config.
        GameRuleCommand.setRule(server, COMPOUNDING_REPAIR_COSTS.get(), "false");
        assertFalse(compoundingRepairCost(level));
        assertTrue(doesRepairingCostExperience(level));

        // The client answers from its synced copy.
        server.getPlayerList().placeNewPlayer("local");
        assertFalse(compoundingRepairCost(minecraft.level));
        assertTrue(doesRepairingCostExperience(minecraft.level));
        assertFalse(canRenamingDamageAnvil(minecraft.level));
    }
}
