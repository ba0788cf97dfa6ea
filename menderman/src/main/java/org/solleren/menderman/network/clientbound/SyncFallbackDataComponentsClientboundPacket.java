/*
 * Defines the payload that sends per-item fallback repair data to the client as a map from Item to
 * Entry. Each Entry holds an optional Repairable and an optional RepairRequirements. STREAM_CODEC
 * writes the map by pairing the item registry codec with Entry's codec, and it rebuilds the record
 * from a fresh HashMap on decode. type() returns TYPE, built from ID, so the networking layer can
 * pair the payload with its codec.
 */
package org.solleren.menderman.network.clientbound;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Repairable;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;
import org.solleren.menderman.Menderman;
import org.solleren.menderman.api.component.RepairRequirements;

public record SyncFallbackDataComponentsClientboundPacket(Map<Item, Entry> values) implements CustomPacketPayload {
    public static final Identifier ID = Menderman.id("sync_fallback_data_components");

    public static final Type<SyncFallbackDataComponentsClientboundPacket> TYPE = new Type<>(ID);

    /**
     * Items go through ByteBufCodecs.registry, so both sides must share the same item registry
     * contents for the entries to decode to the same items.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncFallbackDataComponentsClientboundPacket> STREAM_CODEC =
            ByteBufCodecs.<RegistryFriendlyByteBuf, Item, Entry, Map<Item, Entry>>map(HashMap::new, ByteBufCodecs.registry(Registries.ITEM), Entry.STREAM_CODEC)
                    .map(SyncFallbackDataComponentsClientboundPacket::new, SyncFallbackDataComponentsClientboundPacket::values);

    @Override
    public @NonNull Type<? extends @NonNull CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Either field may be null. The codec wraps each field in Optional, so a null is written as
     * absent and decodes back to null. For example, Entry(r, null) is encoded as present r and
     * absent requirements, and it decodes to Entry(r, null).
     */
    public record Entry(@Nullable Repairable repairable, @Nullable RepairRequirements requirements) {
        private static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.optional(Repairable.STREAM_CODEC), entry -> Optional.ofNullable(entry.repairable),
                ByteBufCodecs.optional(RepairRequirements.STREAM_CODEC), entry -> Optional.ofNullable(entry.requirements),
                (repairable, requirements) -> new Entry(repairable.orElse(null), requirements.orElse(null))
        );
    }
}
