/*
 * Checks the via-config rule's command argument parser and the network deserialization of its
 * argument type info. Only the client is started, which is enough for parsing and decoding; no
 * server is involved.
 */
package org.solleren.config_extensions.gamerules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.solleren.config_extensions.gamerules.impl.command.ViaConfigArgumentTypeInfo;

class ArgumentRulesTest extends GameRulesTestBase {
    @BeforeAll
    static void startClient() {
        start();
    }

    @Test
    void prefixShorterThanConfigDefaultGoesToWrappedType() throws CommandSyntaxException {
        // Both inputs are partial forms of config_default, so they go to the wrapped bool parser,
        // which rejects them.
        assertThrows(CommandSyntaxException.class, () -> rule.argument().parse(new StringReader("config")));
        assertThrows(CommandSyntaxException.class, () -> rule.argument().parse(new StringReader("config_defaul")));
        CONFIG.set(false);
        assertEquals(true, rule.argument().parse(new StringReader("true")));
        // config_default parses to the config value at parse time, which is false after the set
        // above.
        assertEquals(false, rule.argument().parse(new StringReader("config_default")));
    }

    @Test
    void emptyInputIsNotConfigDefault() {
        var reader = new StringReader("");
        assertThrows(CommandSyntaxException.class, () -> rule.argument().parse(reader));
        // The failing parse leaves the cursor at 0, so no input is consumed.
        assertEquals(0, reader.getCursor());
    }

    @Test
    void unknownIdsInNetworkInfoFail() {
        var info = new ViaConfigArgumentTypeInfo<Boolean>();
        var unknownRule = new FriendlyByteBuf(Unpooled.buffer());
        // The buffer holds a known wrapped type id followed by an unknown rule id; the test
        // expects the error message to name the type id.
        Identifier.STREAM_CODEC.encode(unknownRule, Identifier.fromNamespaceAndPath("brigadier", "bool"));
        Identifier.STREAM_CODEC.encode(unknownRule, Identifier.fromNamespaceAndPath("test", "missing"));
        assertTrue(assertThrows(IllegalStateException.class, () -> info.deserializeFromNetwork(unknownRule))
                .getMessage().contains("brigadier:bool"));

        var unknownType = new FriendlyByteBuf(Unpooled.buffer());
        // A single unknown id, with no rule id after it, also fails.
        Identifier.STREAM_CODEC.encode(unknownType, Identifier.fromNamespaceAndPath("test", "no_type"));
        assertThrows(IllegalStateException.class, () -> info.deserializeFromNetwork(unknownType));
    }
}
