/*
 * Defines the payload that sends one gamerule's new boolean value, identified by gameruleId, to
 * the client. type() returns TYPE, built from ID.
 */
package org.solleren.menderman.network.clientbound;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;
import org.solleren.menderman.Menderman;

public record UpdateGameruleClientboundPacket(Identifier gameruleId, boolean value) implements CustomPacketPayload {

    public static final Identifier ID = Menderman.id("update_gamerule");

    public static final Type<@NotNull UpdateGameruleClientboundPacket> TYPE = new Type<>(ID);

    /**
     * Fields are written as the identifier then the boolean. They are read back in that same order
     * into the canonical constructor, so the pairs here must stay in constructor argument order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, @NotNull UpdateGameruleClientboundPacket> STREAM_CODEC = StreamCodec.composite(
            Identifier.STREAM_CODEC, UpdateGameruleClientboundPacket::gameruleId,
            ByteBufCodecs.BOOL, UpdateGameruleClientboundPacket::value,
            UpdateGameruleClientboundPacket::new
    );

    @Override
    public @NotNull Type<? extends @NotNull CustomPacketPayload> type() {
        return TYPE;
    }
}
