// Stand-in for Minecraft's DataComponentType (not served by any registry).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public final class DataComponentType<T> {
    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T> {
        @SuppressWarnings("unchecked")
        public <U> Builder<U> persistent(Codec<U> codec) {
            return (Builder<U>) this;
        }

        public Builder<T> cacheEncoding() {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>();
        }
    }
}
