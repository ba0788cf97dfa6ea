/*
 * Mod entry point that registers the via_config command argument type and holds constants shared
 * across the mod. These are a game rule type looked up by name when the class is initialised, a
 * scoped GameRules slot and the marker object that stands for "use the config value".
 */
package org.solleren.config_extensions.gamerules.impl;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.ArgumentTypeRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRuleType;
import net.minecraft.world.level.gamerules.GameRules;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.solleren.config_extensions.gamerules.impl.command.ViaConfigArgumentType;
import org.solleren.config_extensions.gamerules.impl.command.ViaConfigArgumentTypeInfo;

public class ConfigExtensionsGameRules implements ModInitializer {
    public static final String MOD_ID = "config-extensions-gamerules";
    public static final String MOD_NAME = "Config Extensions - Game Rules";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
    /**
     * Looked up by name when the class is initialised, so GameRuleType must already have this
     * constant by then.
     */
    public static final GameRuleType VIA_CONFIG_GAME_RULE_TYPE =
            GameRuleType.valueOf("CONFIG_EXTENSIONS_GAMERULES_VIA_CONFIG");
    /**
     * Holds a value only inside a ScopedValue binding; outside one it is unbound.
     */
    public static final ScopedValue<GameRules> GAME_RULES = ScopedValue.newInstance();
    /**
     * A bare Object whose only meaning is its identity, compared with == elsewhere.
     */
    public static final Object CONFIG_MARKER = new Object();

    @Override
    public void onInitialize() {
        registerContents();
    }

    private static void registerContents() {
        ArgumentTypeRegistry.registerArgumentType(
                id("via_config"),
                ViaConfigArgumentType.clazz(),
                new ViaConfigArgumentTypeInfo<>()
        );
    }

    public static Identifier id(String path) {
        // Puts the path under this mod's namespace, e.g. "via_config" gives
        // config-extensions-gamerules:via_config.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
