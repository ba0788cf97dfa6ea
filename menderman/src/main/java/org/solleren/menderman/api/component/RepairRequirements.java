/*
 * Describes what an item takes to repair: a map from item sets to integer amounts, plus an
 * optional fallback integer. A disk codec accepts either a full object or a bare integer, and a
 * network stream codec sends the map and the optional fallback.
 */
package org.solleren.menderman.api.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;

public record RepairRequirements(Map<HolderSet<Item>, Integer> items, Optional<Integer> fallback) {

    /**
     * Object form: an "items" map keyed by item holder sets, written as a tag or a list, and an
     * optional "fallback" field.
     */
    private static final Codec<RepairRequirements> DIRECT_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.unboundedMap(RegistryCodecs.homogeneousList(Registries.ITEM), Codec.INT).fieldOf("items").forGetter(RepairRequirements::items),
            Codec.INT.optionalFieldOf("fallback").forGetter(RepairRequirements::fallback)
    ).apply(inst, RepairRequirements::new));

    /**
     * Decoding tries the validated object form first, then a plain integer, so 3 becomes an empty
     * map with fallback 3; encoding always writes the object form.
     */
    public static final Codec<RepairRequirements> CODEC = Codec.withAlternative(DIRECT_CODEC
            .validate(requirements -> {
                // Rejects an empty map with no fallback, so every decoded value holds at least one
                // requirement.
                if (requirements.items.isEmpty() && requirements.fallback.isEmpty()) {
                    return DataResult.error(() -> "Item repair requirements must have at least one value.");
                }
                return DataResult.success(requirements);
            }),
            Codec.INT,
            RepairRequirements::new);

    public static final StreamCodec<RegistryFriendlyByteBuf, RepairRequirements> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.holderSet(Registries.ITEM), ByteBufCodecs.INT),
            RepairRequirements::items,
            ByteBufCodecs.optional(ByteBufCodecs.INT),
            RepairRequirements::fallback,
            RepairRequirements::new
    );

    /**
     * Fallback-only requirements with no item entries.
     */
    public RepairRequirements(int value) {
        this(Collections.emptyMap(), Optional.of(value));
    }
}
