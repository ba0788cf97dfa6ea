/*
 * Checks that start() registers the via_config argument type info under the mod's id, and that
 * this info is the one the base class's rule argument class maps to. A template unpacked from that
 * argument then goes through a network round trip and comes back as a ViaConfigArgumentType bound
 * to the same rule with a boolean inner argument. The same template is also written to JSON, which
 * names its inner type.
 */
package org.solleren.config_extensions.gamerules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.BoolArgumentType;

import io.netty.buffer.Unpooled;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.synchronization.ArgumentTypeInfo;
import net.minecraft.commands.synchronization.ArgumentTypeInfos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;
import org.solleren.config_extensions.gamerules.impl.ConfigExtensionsGameRules;
import org.solleren.config_extensions.gamerules.impl.command.ViaConfigArgumentType;
import org.solleren.config_extensions.gamerules.impl.command.ViaConfigArgumentTypeInfo;

class StartTest extends GameRulesTestBase {
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void startRegistersArgumentTypeWhoseTemplateRoundTrips() {
        start();
        var info = BuiltInRegistries.COMMAND_ARGUMENT_TYPE.getValue(ConfigExtensionsGameRules.id("via_config"));
        assertInstanceOf(ViaConfigArgumentTypeInfo.class, info);
        assertSame(info, ArgumentTypeInfos.byClass(rule.argument()));

        // A raw view lets the wildcard-typed info take and return templates without generic
        // capture errors.
        ArgumentTypeInfo raw = info;
        var template = raw.unpack(rule.argument());
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        raw.serializeToNetwork(template, buf);
        var read = (ArgumentTypeInfo.Template<?>) raw.deserializeFromNetwork(buf);
        // No bytes are left unread, so the serializer and deserializer agree on the exact layout.
        assertEquals(0, buf.readableBytes());
        // The rebuilt template is instantiated with an empty anonymous build context.
        var argument = assertInstanceOf(ViaConfigArgumentType.class, read.instantiate(new CommandBuildContext() {}));
        assertSame(rule, argument.gameRule());
        assertInstanceOf(BoolArgumentType.class, argument.inner());
        assertSame(info, read.type());

        var json = new JsonObject();
        raw.serializeToJson(template, json);
        // The JSON form names the wrapped argument type by its registry id under
        // config_backed_type.
        assertEquals("brigadier:bool", json.get("config_backed_type").getAsString());
    }
}
