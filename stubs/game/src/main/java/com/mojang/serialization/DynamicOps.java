// Stand-in for DataFixerUpper's DynamicOps (not served by any registry).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    <U> U convertTo(DynamicOps<U> outOps, T input);

    T createNumeric(Number i);

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> input);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Pair<T, T>> map);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default T emptyList() {
        return createList(Stream.empty());
    }

    T createBoolean(boolean value);

    DataResult<Boolean> getBooleanValue(T input);

    /**
     * This and the three-argument mergeToMap below are abstract in the public DynamicOps, where
     * each ops class supplies them; this stub derives both from getStream and getMapValues and
     * reads empty() as an empty list or map.
     */
    default DataResult<T> mergeToList(T list, T value) {
        return getStream(list.equals(empty()) ? emptyList() : list).map(s -> createList(Stream.concat(s, Stream.of(value))));
    }

    default DataResult<T> mergeToMap(T map, T key, T value) {
        return getMapValues(map.equals(empty()) ? emptyMap() : map).map(s -> createMap(Stream.concat(s, Stream.of(Pair.of(key, value)))));
    }

    /**
     * This is abstract in the public DynamicOps as well; here an input that is not a map comes
     * back unchanged.
     */
    default T remove(T input, String key) {
        return getMapValues(input).map(s -> createMap(s.filter(p -> getStringValue(p.getFirst()).result().filter(key::equals).isEmpty()))).result().orElse(input);
    }

    default DataResult<T> mergeToList(T list, List<T> values) {
        DataResult<T> result = DataResult.success(list.equals(empty()) ? emptyList() : list);
        for (T value : values) {
            result = result.flatMap(r -> mergeToList(r, value));
        }
        return result;
    }

    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        DataResult<T> result = DataResult.success(map.equals(empty()) ? emptyMap() : map);
        for (Map.Entry<T, T> entry : values.entrySet()) {
            result = result.flatMap(r -> mergeToMap(r, entry.getKey(), entry.getValue()));
        }
        return result;
    }

    default DataResult<T> get(T input, String key) {
        return getMapValues(input).flatMap(s -> s.filter(p -> getStringValue(p.getFirst()).result().filter(key::equals).isPresent()).findFirst()
                .map(p -> DataResult.success(p.getSecond())).orElseGet(() -> DataResult.error(() -> "No key " + key + " in " + input)));
    }

    default T set(T input, String key, T value) {
        return mergeToMap(input, createString(key), value).result().orElse(input);
    }

    default <U> U convertList(DynamicOps<U> outOps, T input) {
        return outOps.createList(getStream(input).result().orElse(Stream.empty()).map(e -> convertTo(outOps, e)));
    }

    default <U> U convertMap(DynamicOps<U> outOps, T input) {
        return outOps.createMap(getMapValues(input).result().orElse(Stream.empty())
                .map(p -> Pair.of(convertTo(outOps, p.getFirst()), convertTo(outOps, p.getSecond()))));
    }
}
