/*
 * Wraps an existing game rule so that its value can come from a config object, read through a
 * Getter on each call to configValue. A stored value of CONFIG_MARKER means "follow the config":
 * getCommandResult swaps it for the live config value, and serialize and deserialize map it to and
 * from a fixed string. The constructor copies the wrapped rule's category, codec, command result
 * and features, and replaces its argument with a ViaConfigArgumentType. The visit callback only
 * reaches visitors that implement Duck_ViaConfigGameRuleTypeVisitor, while innerVisitorCaller
 * still offers the wrapped rule's own visiting.
 */
package org.solleren.config_extensions.gamerules.api.v1.gamerule;

import com.mojang.serialization.DataResult;

import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleTypeVisitor;
import net.minecraft.world.level.gamerules.GameRules;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.Nullable;
import org.solleren.config_extensions.gamerules.impl.ConfigExtensionsGameRules;
import org.solleren.config_extensions.gamerules.impl.NullMarkableCodec;
import org.solleren.config_extensions.gamerules.impl.command.ViaConfigArgumentType;
import org.solleren.config_extensions.gamerules.impl.duck.Duck_ViaConfigGameRuleTypeVisitor;
import org.solleren.config_extensions.gamerules.impl.mixin.Accessor_GameRule;

public class ViaConfigGameRule<Config, T> extends GameRule<T> {
    private final Config config;
    private final Getter<Config, T> fromConfig;
    private final GameRules.VisitorCaller<T> innerVisitorCaller;

    public ViaConfigGameRule(GameRule<T> gameRule, Config config, Getter<Config, T> fromConfig) {
        super(
                gameRule.category(),
                ConfigExtensionsGameRules.VIA_CONFIG_GAME_RULE_TYPE,
                gameRule.argument(),
                ViaConfigGameRule::visit,
                NullMarkableCodec.nullMarkable(gameRule.valueCodec()),
                gameRule::getCommandResult,
                fromConfig.getValue(config),
                gameRule.requiredFeatures()
        );
        ((Accessor_GameRule) (Object) this).config_extensions_gamerules$setArgument(
                new ViaConfigArgumentType<>(gameRule.argument(), this)
        );
        // Fields are set after super, so the initial value passed to super is read from the
        // constructor parameters, once, at construction time.
        this.config = config;
        this.fromConfig = fromConfig;
        // Calls through the wrapped rule's own visitor caller, so visitors can still treat this
        // rule like the rule it wraps.
        this.innerVisitorCaller = (visitor, innerRule) ->
                ((Accessor_GameRule) (Object) gameRule).config_extensions_gamerules$getVisitorCaller().call(visitor, innerRule);
    }

    @ApiStatus.Internal
    @SuppressWarnings("unchecked")
    public T castConfigMarker() {
        // The cast is unchecked, so the plain Object passes through as T; callers recognise it
        // only by identity with CONFIG_MARKER.
        return (T) ConfigExtensionsGameRules.CONFIG_MARKER;
    }

    @Override
    @ApiStatus.Internal
    public int getCommandResult(T value) {
        // The check is by identity, so only the shared CONFIG_MARKER instance is resolved to the
        // config value; any other value goes to super unchanged.
        if (value == ConfigExtensionsGameRules.CONFIG_MARKER) {
            return super.getCommandResult(configValue());
        } else {
            return super.getCommandResult(value);
        }
    }

    @Override
    @ApiStatus.Internal
    public String serialize(T value) {
        if (value == ConfigExtensionsGameRules.CONFIG_MARKER) {
            return "config_extensions$config_marker";
        } else {
            return super.serialize(value);
        }
    }

    @Override
    @ApiStatus.Internal
    public DataResult<T> deserialize(String value) {
        // The string equals the one serialize writes for the marker, so a saved marker reads back
        // as the same marker instance.
        if (value.equals("config_extensions$config_marker")) {
            return DataResult.success(castConfigMarker());
        } else {
            return super.deserialize(value);
        }
    }

    @ApiStatus.Internal
    public T configValue() {
        // Reads the config on every call, so later edits to the config object show up here.
        return this.fromConfig.getValue(this.config);
    }

    @ApiStatus.Internal
    public @Nullable T defaultValue() {
        return castConfigMarker();
    }

    @ApiStatus.Internal
    public GameRules.VisitorCaller<T> innerVisitorCaller() {
        return this.innerVisitorCaller;
    }

    @ApiStatus.Internal
    private static <T> void visit(GameRuleTypeVisitor visitor, GameRule<T> gameRule) {
        // Visitors without the duck interface, and rules that are not ViaConfigGameRule, are
        // skipped with no call at all.
        if (
                visitor instanceof Duck_ViaConfigGameRuleTypeVisitor configBackedVisitor &&
                gameRule instanceof ViaConfigGameRule<?, T> viaConfigGameRule
        ) {
            configBackedVisitor.config_extensions_gamerules$visitConfigBacked(viaConfigGameRule);
        }
    }

    @FunctionalInterface
    public interface Getter<Config, T> {
        T getValue(Config config);
    }
}
