/*
 * Tells the command-argument registry how to unpack a ViaConfigArgumentType into a Template,
 * rebuild it, send it over the network and write it to JSON. A Template pairs the wrapped type's
 * own template with the game rule. On the wire the order is: wrapped info's registry id, wrapped
 * info's payload, game rule id. deserializeFromNetwork must read in exactly that order. Template
 * is an inner class bound to its info instance, so its type() returns the enclosing info.
 */
package org.solleren.config_extensions.gamerules.impl.command;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.ArgumentType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.synchronization.ArgumentTypeInfo;
import net.minecraft.commands.synchronization.ArgumentTypeInfos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;

import org.jspecify.annotations.NonNull;
import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;

public class ViaConfigArgumentTypeInfo<E> implements ArgumentTypeInfo<ViaConfigArgumentType<E>, ViaConfigArgumentTypeInfo<E>.Template> {
    @Override
    public void serializeToNetwork(@NonNull Template template, @NonNull FriendlyByteBuf out) {
        // The template's type() is wildcard-typed, so it is cast to let the wrapped info serialize
        // its own template.
        var type = (ArgumentTypeInfo<ArgumentType<E>, ArgumentTypeInfo.Template<ArgumentType<E>>>) template.template.type();
        // The id goes first so the reading side can look up which info decodes the bytes that
        // follow.
        Identifier.STREAM_CODEC.encode(out, BuiltInRegistries.COMMAND_ARGUMENT_TYPE.getKey(type));
        type.serializeToNetwork(template.template, out);

        var gameRuleId = BuiltInRegistries.GAME_RULE.getKey(template.gameRule);
        // A rule missing from the GAME_RULE registry has no id to send, so this throws instead of
        // writing a partial packet.
        if (gameRuleId == null) {
            throw new IllegalStateException("Non-existent gamerule associated with ViaConfigArgumentType.");
        }
        Identifier.STREAM_CODEC.encode(out, gameRuleId);
    }

    @Override
    public Template deserializeFromNetwork(FriendlyByteBuf in) {
        var typeId = Identifier.STREAM_CODEC.decode(in);
        // Raw type, because the wrapped info's generic parameters are unknown at this point.
        ArgumentTypeInfo type = BuiltInRegistries.COMMAND_ARGUMENT_TYPE.getValue(typeId);
        // An unknown type id, or a decoded rule that is not a ViaConfigGameRule, falls through to
        // the exception below.
        if (type != null) {
            ArgumentTypeInfo.Template<ArgumentType<E>> inner = type.deserializeFromNetwork(in);
            // The rule id is read only after the wrapped payload, matching the write order.
            var gameRule = BuiltInRegistries.GAME_RULE.getValue(Identifier.STREAM_CODEC.decode(in));
            if (gameRule instanceof ViaConfigGameRule<?, ?> viaConfigGameRule) {
                return new Template(inner, (ViaConfigGameRule<?, E>) viaConfigGameRule);
            }
        }
        throw new IllegalStateException("Could not obtain config backed argument type from ID '" + typeId + "'");
    }

    @Override
    public void serializeToJson(Template template, JsonObject out) {
        // The JSON holds the wrapped type's id and its own properties; the game rule is not
        // written here.
        out.addProperty("config_backed_type", BuiltInRegistries.COMMAND_ARGUMENT_TYPE.getKey(template.template.type()).toString());
        ((ArgumentTypeInfo<ArgumentType<E>, ArgumentTypeInfo.Template<ArgumentType<E>>>) template.template.type()).serializeToJson(template.template, out);
    }

    @Override
    public @NonNull Template unpack(ViaConfigArgumentType<E> argument) {
        var inner = argument.inner();
        // Looks up the info registered for the wrapped type's class; that info produces the inner
        // template.
        var info = ArgumentTypeInfos.byClass(inner);
        var template = info.unpack(inner);
        return new Template(template, argument.gameRule());
    }

    /**
     * Stored pair of the wrapped template and the game rule, used to rebuild the argument type.
     */
    public class Template implements ArgumentTypeInfo.Template<ViaConfigArgumentType<E>> {
        private final ArgumentTypeInfo.Template<ArgumentType<E>> template;
        private final ViaConfigGameRule<?, E> gameRule;

        public Template(ArgumentTypeInfo.Template<ArgumentType<E>> template, ViaConfigGameRule<?, E> gameRule) {
            this.template = template;
            this.gameRule = gameRule;
        }

        @Override
        public ViaConfigArgumentType<E> instantiate(@NonNull CommandBuildContext context) {
            // Builds the wrapped type from its template with the same context, then wraps it with
            // the rule.
            return new ViaConfigArgumentType<>(this.template.instantiate(context), this.gameRule);
        }

        @Override
        public ArgumentTypeInfo<ViaConfigArgumentType<E>, ?> type() {
            return ViaConfigArgumentTypeInfo.this;
        }
    }
}
