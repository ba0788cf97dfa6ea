// Stand-in for the polyamory library's PolyamoryOps (not served by any registry).
package lgbt.greenhouse.polyamory.dfu.api;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import lgbt.greenhouse.polyamory.core.api.PolyamoryElement;
import lgbt.greenhouse.polyamory.core.api.PolyamoryFormat;

@SuppressWarnings("unchecked")
public abstract class PolyamoryOps<O, F extends PolyamoryFormat<F, O>> implements DynamicOps<PolyamoryElement<?>> {
    public abstract F getFormat();

    private static <V> DataResult<V> as(Class<V> type, PolyamoryElement<?> input) {
        return type.isInstance(input.value()) ? DataResult.success((V) input.value()) : DataResult.error(() -> "Not a " + type.getSimpleName() + ": " + input.value());
    }

    public PolyamoryElement<?> empty() {
        return PolyamoryElement.of(null);
    }

    public <U> U convertTo(DynamicOps<U> outOps, PolyamoryElement<?> input) {
        if (outOps instanceof PolyamoryOps<?, ?>) {
            return (U) input;
        }
        return switch (input.value()) {
            case Map<?, ?> _ -> convertMap(outOps, input);
            case List<?> _ -> convertList(outOps, input);
            case Boolean b -> outOps.createBoolean(b);
            case Number n -> outOps.createNumeric(n);
            case String s -> outOps.createString(s);
            case null, default -> outOps.empty();
        };
    }

    public PolyamoryElement<?> createNumeric(Number i) {
        return PolyamoryElement.of(i);
    }

    public PolyamoryElement<?> createString(String value) {
        return PolyamoryElement.of(value);
    }

    public PolyamoryElement<?> createBoolean(boolean value) {
        return PolyamoryElement.of(value);
    }

    public DataResult<Number> getNumberValue(PolyamoryElement<?> input) {
        return as(Number.class, input);
    }

    public DataResult<String> getStringValue(PolyamoryElement<?> input) {
        return as(String.class, input);
    }

    public DataResult<Boolean> getBooleanValue(PolyamoryElement<?> input) {
        return as(Boolean.class, input);
    }

    public PolyamoryElement<?> createList(Stream<PolyamoryElement<?>> input) {
        return PolyamoryElement.of(input.toList());
    }

    public DataResult<Stream<PolyamoryElement<?>>> getStream(PolyamoryElement<?> input) {
        return as(List.class, input).map(list -> ((List<PolyamoryElement<?>>) list).stream());
    }

    public PolyamoryElement<?> createMap(Stream<Pair<PolyamoryElement<?>, PolyamoryElement<?>>> map) {
        Map<String, PolyamoryElement<?>> result = new LinkedHashMap<>();
        map.forEach(pair -> result.put((String) pair.getFirst().value(), pair.getSecond()));
        return PolyamoryElement.of(result);
    }

    public DataResult<Stream<Pair<PolyamoryElement<?>, PolyamoryElement<?>>>> getMapValues(PolyamoryElement<?> input) {
        return as(Map.class, input).map(map -> ((Map<String, PolyamoryElement<?>>) map).entrySet().stream().map(e -> Pair.of(createString(e.getKey()), e.getValue())));
    }
}
