/*
 * Shared setup for the game rule tests. The rule is built around CONFIG and reads it through
 * AtomicBoolean::get, so a test changes the rule's effective value by setting CONFIG. All state is
 * static, and startServer calls start before launching an integrated server, so a test that needs
 * a world calls startServer and a client-only test calls start.
 */
package org.solleren.config_extensions.gamerules;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.serialization.Codec;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;
import net.minecraft.world.level.gamerules.GameRuleType;
import net.minecraft.world.level.gamerules.GameRuleTypeVisitor;
import net.minecraft.world.level.gamerules.GameRules;

import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;
import org.solleren.config_extensions.gamerules.impl.duck.Duck_ViaConfigGameRules;

/**
 * Starts the client (loader, entrypoint, mixins) and registers one boolean rule that follows a
 * plain config object, the way a mod would during its own initialisation.
 */
abstract class GameRulesTestBase {
    /**
     * Must equal the string NullMarkableCodec writes for the marker, since tests compare
     * serialized rules and packets with it.
     */
    static final String MARKER = "config_extensions$config_marker";
    /**
     * Starts as true, unlike the rule's registered default of false, so a world that follows the
     * config is easy to tell apart.
     */
    static final AtomicBoolean CONFIG = new AtomicBoolean(true);
    static Minecraft minecraft;
    static ViaConfigGameRule<AtomicBoolean, Boolean> rule;

    static void start() {
        minecraft = Minecraft.start();
        // Wraps a bool rule whose command result is 1 for true and 0 for false, and whose value is
        // taken from CONFIG while the world follows the config.
        rule = Registry.register(BuiltInRegistries.GAME_RULE, Identifier.fromNamespaceAndPath("test", "follow"), new ViaConfigGameRule<>(
                new GameRule<>(GameRuleCategory.MISC, GameRuleType.BOOL, BoolArgumentType.bool(), GameRuleTypeVisitor::visitBoolean,
                        Codec.BOOL, b -> b ? 1 : 0, false, FeatureFlagSet.of()),
                CONFIG, AtomicBoolean::get));
    }

    static MinecraftServer startServer() {
        start();
        return minecraft.startIntegratedServer();
    }

    /**
     * Reads the following state through the interface the GameRules instance is cast to.
     */
    static boolean usesConfig(GameRules gameRules) {
        return ((Duck_ViaConfigGameRules) gameRules).config_extensions_gamerules$isUsingConfig(rule);
    }
}
