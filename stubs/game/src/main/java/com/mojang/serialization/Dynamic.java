// Stand-in for DataFixerUpper's Dynamic (not served by any registry).
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value == null ? ops.empty() : value;
    }

    public DynamicOps<T> getOps() {
        return ops;
    }

    public T getValue() {
        return value;
    }

    public Dynamic<T> map(Function<? super T, ? extends T> function) {
        return new Dynamic<>(ops, function.apply(value));
    }

    public OptionalDynamic<T> get(String key) {
        return new OptionalDynamic<>(ops, ops.get(value, key).map(v -> new Dynamic<>(ops, v)));
    }

    public Dynamic<T> set(String key, Dynamic<?> value) {
        return map(v -> ops.set(v, key, value.cast(ops)));
    }

    public Dynamic<T> remove(String key) {
        return map(v -> ops.remove(v, key));
    }

    public Dynamic<T> update(String key, Function<Dynamic<?>, Dynamic<?>> function) {
        return get(key).result().map(v -> set(key, function.apply(v))).orElse(this);
    }

    public Dynamic<T> renameAndFixField(String oldName, String newName, Function<Dynamic<?>, Dynamic<?>> fixer) {
        return get(oldName).result().map(fixer).map(v -> remove(oldName).set(newName, v)).orElseGet(() -> remove(oldName));
    }

    public Dynamic<T> emptyMap() {
        return new Dynamic<>(ops, ops.emptyMap());
    }

    public Dynamic<T> createInt(int i) {
        return new Dynamic<>(ops, ops.createNumeric(i));
    }

    public Dynamic<T> createBoolean(boolean b) {
        return new Dynamic<>(ops, ops.createBoolean(b));
    }

    public String asString(String defaultValue) {
        return ops.getStringValue(value).result().orElse(defaultValue);
    }

    public boolean asBoolean(boolean defaultValue) {
        return ops.getBooleanValue(value).result().orElse(defaultValue);
    }

    public DataResult<Map<Dynamic<T>, Dynamic<T>>> getMapValues() {
        return ops.getMapValues(value).map(s -> s.collect(Collectors.toMap(p -> new Dynamic<>(ops, p.getFirst()), p -> new Dynamic<>(ops, p.getSecond()), (a, b) -> b, LinkedHashMap::new)));
    }

    @SuppressWarnings("unchecked")
    public <R> Dynamic<R> convert(DynamicOps<R> outOps) {
        return Objects.equals(ops, outOps) ? (Dynamic<R>) this : new Dynamic<>(outOps, ops.convertTo(outOps, value));
    }

    public <V> V cast(DynamicOps<V> outOps) {
        return convert(outOps).getValue();
    }
}
