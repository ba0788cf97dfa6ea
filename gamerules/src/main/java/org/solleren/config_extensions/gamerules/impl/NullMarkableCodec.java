package org.solleren.config_extensions.gamerules.impl;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/**
 * Wraps a value codec so the config marker can be saved and read back. The marker is written as
 * the same string ViaConfigGameRule serializes it to; every other value goes through the wrapped
 * codec.
 */
public final class NullMarkableCodec<T> implements Codec<T> {
    private static final String MARKER = "config_extensions$config_marker";

    private final Codec<T> inner;

    private NullMarkableCodec(Codec<T> inner) {
        this.inner = inner;
    }

    public static <T> Codec<T> nullMarkable(Codec<T> inner) {
        return new NullMarkableCodec<>(inner);
    }

    @Override
    public <O> DataResult<O> encode(T input, DynamicOps<O> ops, O prefix) {
        // Identity check, as everywhere else the marker is tested.
        if (input == ConfigExtensionsGameRules.CONFIG_MARKER) {
            return DataResult.success(ops.createString(MARKER));
        }
        return this.inner.encode(input, ops, prefix);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <O> DataResult<Pair<T, O>> decode(DynamicOps<O> ops, O input) {
        // Reads back the shared marker instance, so identity checks still hold after loading.
        if (ops.getStringValue(input).result().filter(MARKER::equals).isPresent()) {
            return DataResult.success(Pair.of((T) ConfigExtensionsGameRules.CONFIG_MARKER, ops.empty()));
        }
        return this.inner.decode(ops, input);
    }
}
