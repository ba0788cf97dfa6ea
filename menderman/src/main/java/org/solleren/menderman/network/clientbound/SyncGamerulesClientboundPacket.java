/*
 * Defines the payload that sends a batch of boolean gamerule values keyed by Identifier to the
 * client. The codec writes Identifier and boolean pairs and decodes them into an
 * Object2ObjectArrayMap. The record is built from that map. cast() only retypes the codec's
 * generic parameters.
 */
package org.solleren.menderman.network.clientbound;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;
import org.solleren.menderman.Menderman;

public record SyncGamerulesClientboundPacket(Object2ObjectArrayMap<Identifier, Boolean> values) implements CustomPacketPayload {

    public static final Identifier ID = Menderman.id("sync_gamerules");

    public static final Type<@NotNull SyncGamerulesClientboundPacket> TYPE = new Type<>(ID);

    /**
     * Object2ObjectArrayMap stores entries in arrays and looks them up by linear scan, so lookup
     * cost grows with the number of rules sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, @NotNull SyncGamerulesClientboundPacket> STREAM_CODEC =
            ByteBufCodecs.<RegistryFriendlyByteBuf, @NotNull Identifier, @NotNull Boolean, Object2ObjectArrayMap<@NotNull Identifier, @NotNull Boolean>>map(Object2ObjectArrayMap::new, Identifier.STREAM_CODEC, ByteBufCodecs.BOOL)
                    .map(SyncGamerulesClientboundPacket::new, SyncGamerulesClientboundPacket::values).cast();

    @Override
    public @NotNull Type<? extends @NotNull CustomPacketPayload> type() {
        return TYPE;
    }
}
