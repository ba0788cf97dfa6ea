// Stand-in for the polyamory library's PolyamoryElement (not served by any registry).
package lgbt.greenhouse.polyamory.core.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record PolyamoryElement<V>(V value, List<String> comments) {
    public static <V> PolyamoryElement<V> of(V value) {
        return new PolyamoryElement<>(value, List.of());
    }

    public Builder<V> toBuilder() {
        return new Builder<>(value, comments);
    }

    public static final class Builder<V> {
        private V value;
        private List<String> comments;

        private Builder(V value, List<String> comments) {
            this.value = value;
            this.comments = comments;
        }

        public Builder<V> comments(List<String> comments) {
            this.comments = List.copyOf(comments);
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder<V> commentsFrom(PolyamoryElement<?> other) {
            if (!other.comments.isEmpty()) {
                comments = other.comments;
            }
            if (value instanceof Map<?, ?> map && other.value instanceof Map<?, ?> old) {
                Map<String, PolyamoryElement<?>> merged = new LinkedHashMap<>();
                ((Map<String, PolyamoryElement<?>>) map).forEach((key, element) -> merged.put(key,
                        old.get(key) instanceof PolyamoryElement<?> oldElement ? element.toBuilder().commentsFrom(oldElement).build() : element));
                value = (V) merged;
            }
            return this;
        }

        public PolyamoryElement<V> build() {
            return new PolyamoryElement<>(value, comments);
        }
    }
}
