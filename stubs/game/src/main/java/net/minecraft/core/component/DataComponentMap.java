// Stand-in for Minecraft's DataComponentMap (not served by any registry).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jspecify.annotations.Nullable;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> components;

    private DataComponentMap(Map<DataComponentType<?>, Object> components) {
        this.components = components;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value == null) components.remove(type);
            else components.put(type, value);
            return this;
        }

        public Builder addAll(DataComponentMap map) {
            components.putAll(map.components);
            return this;
        }

        public DataComponentMap build() {
            return new DataComponentMap(Map.copyOf(components));
        }
    }
}
