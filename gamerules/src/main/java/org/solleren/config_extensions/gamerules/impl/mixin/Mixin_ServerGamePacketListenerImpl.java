/*
 * Changes how the server packet listener reports game rule values. When rule values are collected
 * into a map, a rule that follows its config is entered as the serialized CONFIG_MARKER instead of
 * its passed value. When a rule change is broadcast to operators, the GameRules involved is bound
 * to the GAME_RULES scoped value for the duration of that call. The message builder reads the
 * binding and, for a config-following rule, swaps the value argument for a translatable text that
 * carries the serialized config value. Broadcasts made outside that bound call keep their original
 * message.
 */
package org.solleren.config_extensions.gamerules.impl.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;
import org.solleren.config_extensions.gamerules.impl.ConfigExtensionsGameRules;
import org.solleren.config_extensions.gamerules.impl.duck.Duck_ViaConfigGameRules;

@Mixin(ServerGamePacketListenerImpl.class)
public class Mixin_ServerGamePacketListenerImpl {
    @WrapOperation(
            method = "lambda$addGameRuleValue$0",
            at = @At(value = "INVOKE", target = "Ljava/util/Map;put(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;")
    )
    private static <K, V, T> V config_extensions_gamerules$cancelSendingConfigValueGameRules(
            Map<K, V> instance,
            K k,
            V v,
            Operation<V> original,
            @Local(argsOnly = true) GameRules gameRules,
            @Local(argsOnly = true) GameRule<T> rule
    ) {
        // The raw cast lets the marker be passed to serialize whatever the rule's value type is.
        if (((Duck_ViaConfigGameRules) gameRules).config_extensions_gamerules$isUsingConfig(rule)) {
            return original.call(instance, k, ((GameRule) rule).serialize(ConfigExtensionsGameRules.CONFIG_MARKER));
        }
        // Rules not following the config are stored with the value that was passed in, unchanged.
        return original.call(instance, k, v);
    }

    // Makes the GameRules available while the change is broadcast to operators.
    @WrapOperation(
            method = "lambda$setGameRuleValue$0",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/network/ServerGamePacketListenerImpl;broadcastGameRuleChangeToOperators(Lnet/minecraft/world/level/gamerules/GameRule;Ljava/lang/Object;)V")
    )
    private <T> void config_extensions_gamerules$scopeGameRules(
            ServerGamePacketListenerImpl instance,
            GameRule<T> rule,
            T value,
            Operation<Void> original,
            @Local(argsOnly = true) GameRules gameRules
    ) {
        // The binding exists only while original.call runs, and the broadcast happens inside it.
        ScopedValue.where(ConfigExtensionsGameRules.GAME_RULES, gameRules).call(() -> {
            return original.call(instance, rule, value);
        });
    }

    /**
     * Index 1 selects the varargs array of format arguments passed to Component.translatable.
     */
    @ModifyArg(
            method = "broadcastGameRuleChangeToOperators",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/network/chat/Component;translatable(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/network/chat/MutableComponent;"
            ),
            index = 1
    )
    private <T> Object[] config_extensions_gamerules$modifyGameRuleMessage(
            Object[] args,
            @Local(argsOnly = true) GameRule<T> rule
    ) {
        // Unbound means the broadcast did not come through the wrapped setter call, so the
        // arguments are returned unchanged.
        if (ConfigExtensionsGameRules.GAME_RULES.isBound()) {
            var gameRules = ConfigExtensionsGameRules.GAME_RULES.get();
            if (rule instanceof ViaConfigGameRule<?, ?> viaConfigRule && ((Duck_ViaConfigGameRules) gameRules).config_extensions_gamerules$isUsingConfig(rule)) {
                var castedRule = (ViaConfigGameRule<?, Object>) viaConfigRule;
                // Only the second format argument is replaced; the others are left as they were.
                args[1] = Component.translatable(
                        "editGamerule.config_extensions_gamerules.via_config",
                        castedRule.serialize(castedRule.configValue())
                );
            }
        }
        return args;
    }
}
