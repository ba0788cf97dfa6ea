/*
 * Changes the in-world game rules screen so that rules taking their value from config are handled
 * through a config marker. Both wrappers ask the screen's GameRules, via Duck_ViaConfigGameRules,
 * whether a rule uses config. For such a rule, the change check in hasGameRuleChanged gets the
 * marker in place of the stored value. The packet entry list built in collectChangedGameRule gets
 * the rule's serialized marker. Every other rule passes straight through to the original calls.
 */
package org.solleren.config_extensions.gamerules.impl.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.options.InWorldGameRulesScreen;
import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;
import net.minecraft.network.protocol.game.ServerboundSetGameRulePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;
import org.solleren.config_extensions.gamerules.impl.ConfigExtensionsGameRules;
import org.solleren.config_extensions.gamerules.impl.duck.Duck_ViaConfigGameRules;

/**
 * Extending AbstractGameRulesScreen lets the second wrapper read the inherited gameRules field
 * directly; the constructor only forwards its arguments to the superclass.
 */
@Mixin(InWorldGameRulesScreen.class)
public abstract class Mixin_InWorldGameRulesScreen extends AbstractGameRulesScreen {
    public Mixin_InWorldGameRulesScreen(GameRules gameRules, Consumer<Optional<GameRules>> exitCallback) {
        super(gameRules, exitCallback);
    }

    // Rules driven by config report the config marker instead of their current value
    @WrapOperation(method = "hasGameRuleChanged", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/gamerules/GameRules;get(Lnet/minecraft/world/level/gamerules/GameRule;)Ljava/lang/Object;"))
    private <T> Object config_extensions_gamerules$changeGameRule(GameRules instance, GameRule<T> gameRule, Operation<T> original) {
        // The cast assumes the GameRules instance implements Duck_ViaConfigGameRules; if it does
        // not, this throws ClassCastException.
        if (((Duck_ViaConfigGameRules) instance).config_extensions_gamerules$isUsingConfig(gameRule)) {
            return ConfigExtensionsGameRules.CONFIG_MARKER;
        }
        return original.call(instance, gameRule);
    }

    // Rules driven by config send the serialized config marker instead of the normal entry
    @WrapOperation(method = "collectChangedGameRule", at = @At(value = "INVOKE", target = "Ljava/util/Optional;ifPresent(Ljava/util/function/Consumer;)V"))
    private <T> void config_extensions_gamerules$cancelSendingConfigValueGameRules(Optional<ResourceKey<GameRule<?>>> instance, @NotNull Consumer<? super T> action, Operation<Void> original, @Local(argsOnly = true) GameRule<?> rule, @Local(argsOnly = true) List<ServerboundSetGameRulePacket.Entry> entries) {
        // Both checks must hold: a config-driven rule that is not a ViaConfigGameRule falls
        // through to the original consumer.
        if (((Duck_ViaConfigGameRules) gameRules).config_extensions_gamerules$isUsingConfig(rule) && rule instanceof ViaConfigGameRule<?,?> viaConfigRule) {
            // Unchecked cast to an Object value type, so that serialize accepts whatever
            // castConfigMarker returns.
            var castedRule = (ViaConfigGameRule<?, Object>) viaConfigRule;
            // As with the wrapped ifPresent, nothing is added when the key is empty, and the
            // original action never runs for this rule.
            instance.ifPresent(key -> entries.add(new ServerboundSetGameRulePacket.Entry(key, castedRule.serialize(castedRule.castConfigMarker()))));
            return;
        }
        original.call(instance, action);
    }
}
