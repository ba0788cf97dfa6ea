package org.solleren.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.solleren.menderman.api.gamerule.MendermanGamerules;

/**
 * Does the game's part for the three mods: a client with an integrated server, one player joining,
 * then the server stopping. Prints the config files the mods wrote and Menderman's game rules.
 * The config directory is the first argument, else the stubs.configDir property, else a new temporary folder.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        Path configDir = args.length > 0 ? Path.of(args[0])
                : System.getProperty("stubs.configDir") != null ? Path.of(System.getProperty("stubs.configDir"))
                : Files.createTempDirectory("mods-config");
        System.setProperty("stubs.configDir", configDir.toString());

        Minecraft minecraft = Minecraft.start();
        MinecraftServer server = minecraft.startIntegratedServer();
        server.getPlayerList().placeNewPlayer("Dev");

        try (Stream<Path> files = Files.walk(configDir)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                System.out.println("== " + file.toAbsolutePath());
                System.out.println(Files.readString(file));
            }
        }
        printGamerules("server", server.overworld());
        printGamerules("client", minecraft.level);

        minecraft.disconnect();
        server.stop();
    }

    private static void printGamerules(String side, Level level) {
        System.out.println("== Menderman game rules on the " + side);
        System.out.println("compounding_repair_costs = " + MendermanGamerules.compoundingRepairCost(level));
        System.out.println("renaming_can_damage_anvil = " + MendermanGamerules.canRenamingDamageAnvil(level));
        System.out.println("renaming_costs_experience = " + MendermanGamerules.doesRenameCostExperience(level));
        System.out.println("repairing_costs_experience = " + MendermanGamerules.doesRepairingCostExperience(level));
    }
}
