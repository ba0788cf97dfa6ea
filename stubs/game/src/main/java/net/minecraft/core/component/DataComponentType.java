// Stand-in for Minecraft's DataComponentType (not served by any registry).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import org.jspecify.annotations.Nullable;

public final class DataComponentType<T> {
    private final @Nullable Codec<T> codec;

    private DataComponentType(@Nullable Codec<T> codec) {
        this.codec = codec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T> {
        private @Nullable Codec<T> codec;

        @SuppressWarnings("unchecked")
        public <U> Builder<U> persistent(Codec<U> codec) {
            Builder<U> builder = (Builder<U>) this;
            builder.codec = codec;
            return builder;
        }

        public Builder<T> cacheEncoding() {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(codec);
        }
    }
}
