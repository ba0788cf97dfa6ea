/*
 * Makes GameRules return a config-backed rule's config value whenever its stored value is
 * CONFIG_MARKER, and exposes that test through Duck_ViaConfigGameRules. In get, right after the
 * value is read from the rule map, it is replaced with configValue() when the rule is
 * config-backed, present in the map and marked. The marker stays in storage, while callers of get
 * see the config value.
 */
package org.solleren.config_extensions.gamerules.impl.mixin;

import com.llamalad7.mixinextras.expression.Definition;
import com.llamalad7.mixinextras.expression.Expression;

import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleMap;
import net.minecraft.world.level.gamerules.GameRules;

import org.jspecify.annotations.NonNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;
import org.solleren.config_extensions.gamerules.impl.ConfigExtensionsGameRules;
import org.solleren.config_extensions.gamerules.impl.duck.Duck_ViaConfigGameRules;

@Mixin(GameRules.class)
@SuppressWarnings("ShadowTarget")
public class Mixin_GameRules implements Duck_ViaConfigGameRules {
    @Shadow
    @Final
    private GameRuleMap rules;

    /**
     * Targets the point just after the map read is assigned to the local value, so the
     * substitution sees the freshly read value.
     */
    @ModifyVariable(
            method = "get",
            at = @At(value = "MIXINEXTRAS:EXPRESSION", shift = At.Shift.AFTER),
            name = "value"
    )
    @Expression(value = "? = ?.get(?)")
    @Definition(id = "get", method = "Lnet/minecraft/world/level/gamerules/GameRuleMap;get(Lnet/minecraft/world/level/gamerules/GameRule;)Ljava/lang/Object;")
    private <T> T config_extensions_gamerules$configValueWhenNull(
            T value,
            GameRule<T> gameRule
    ) {
        // Substitute the config value when the rule is set to follow the config.
        if (gameRule instanceof ViaConfigGameRule<?, T> viaConfigGameRule) {
            if (this.rules.has(gameRule) && this.config_extensions_gamerules$isUsingConfig(viaConfigGameRule)) {
                return viaConfigGameRule.configValue();
            }
        }

        // Rules that are not config-backed, absent or not marked keep the value read from the map.
        return value;
    }

    @Override
    public <T> boolean config_extensions_gamerules$isUsingConfig(final @NonNull GameRule<T> rule) {
        // All three conditions must hold; the marker test uses ==, so only that exact marker
        // object counts, not an equal copy.
        return rule instanceof ViaConfigGameRule<?, ?> && this.rules.has(rule) && this.rules.get(rule) == ConfigExtensionsGameRules.CONFIG_MARKER;
    }
}
