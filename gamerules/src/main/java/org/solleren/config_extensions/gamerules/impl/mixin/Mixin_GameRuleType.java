package org.solleren.config_extensions.gamerules.impl.mixin;

import net.minecraft.world.level.gamerules.GameRuleType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Adds an enum constant to GameRuleType with serialized name
 * config_extensions_gamerules:via_config; the shadowed constructor lets it be built like the
 * existing constants.
 */
@Mixin(GameRuleType.class)
public enum Mixin_GameRuleType {
    CONFIG_EXTENSIONS_GAMERULES_VIA_CONFIG("config_extensions_gamerules:via_config");

    @Shadow
    Mixin_GameRuleType(final String name) {
    }
}
