// Stand-in for DataFixerUpper's Codec (not served by any registry).
package com.mojang.serialization;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Pair;

import java.util.*;
import java.util.function.*;
import java.util.stream.Stream;

public interface Codec<A> {
    Codec<Boolean> BOOL = of(DynamicOps::getBooleanValue, (b, ops, prefix) -> DataResult.success(ops.createBoolean(b)));
    Codec<Integer> INT = of((ops, t) -> ops.getNumberValue(t).map(Number::intValue), (i, ops, prefix) -> DataResult.success(ops.createNumeric(i)));
    Codec<String> STRING = of(DynamicOps::getStringValue, (s, ops, prefix) -> DataResult.success(ops.createString(s)));

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default Codec<List<A>> listOf() {
        return of((ops, t) -> ops.getStream(t).flatMap(s -> collect(s.map(e -> parse(ops, e)), new ArrayList<A>(), List::add)).map(Collections::unmodifiableList),
                (list, ops, prefix) -> collect(list.stream().map(e -> encodeStart(ops, e)), new ArrayList<>(), List::add).flatMap(l -> ops.mergeToList(prefix, l)));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return of((ops, t) -> parse(ops, t).flatMap(a -> to.apply(a).map(s -> (S) s)), (s, ops, prefix) -> from.apply(s).flatMap(a -> encode(a, ops, prefix)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return flatXmap(checker, checker);
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, this, true).xmap(Optional::get, Optional::of);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return field(name, this, false);
    }

    static <T, U> Codec<T> withAlternative(Codec<T> primary, Codec<U> alternative, Function<U, T> converter) {
        return of((ops, t) -> {
            DataResult<T> first = primary.parse(ops, t);
            DataResult<T> second = first.isSuccess() ? first : alternative.parse(ops, t).map(converter);
            return second.isSuccess() ? second : first.hasResultOrPartial() ? first : second.hasResultOrPartial() ? second
                    : DataResult.error(() -> "Failed to parse either. First: " + first.error().get().message() + "; Second: " + second.error().get().message());
        }, primary::encode);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of((ops, t) -> ops.getMapValues(t).flatMap(s -> collect(s.map(p -> keyCodec.parse(ops, p.getFirst()).apply2(Pair::of, valueCodec.parse(ops, p.getSecond()))),
                        new LinkedHashMap<K, V>(), (m, p) -> m.put(p.getFirst(), p.getSecond()))).map(Collections::unmodifiableMap),
                (map, ops, prefix) -> collect(map.entrySet().stream().map(e -> keyCodec.encodeStart(ops, e.getKey()).apply2(Pair::of, valueCodec.encodeStart(ops, e.getValue()))),
                        new LinkedHashMap<>(), (m, p) -> m.put(p.getFirst(), p.getSecond())).flatMap(m -> ops.mergeToMap(prefix, m)));
    }

    private static <X, C> DataResult<C> collect(Stream<DataResult<X>> results, C into, BiConsumer<C, X> add) {
        List<String> errors = new ArrayList<>();
        results.forEach(r -> r.resultOrPartial(errors::add).ifPresent(x -> add.accept(into, x)));
        return errors.isEmpty() ? DataResult.success(into) : DataResult.error(() -> String.join("; ", errors), into);
    }

    @SuppressWarnings("unchecked")
    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, Object, DataResult<A>> decoder, Function3<A, DynamicOps<Object>, Object, DataResult<Object>> encoder) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return decoder.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return (DataResult<T>) encoder.apply(input, (DynamicOps<Object>) ops, prefix);
            }
        };
    }

    private static <A> MapCodec<Optional<A>> field(String name, Codec<A> codec, boolean required) {
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T input) {
                Optional<T> value = ops.get(input, name).result();
                if (value.isEmpty()) {
                    return required ? DataResult.error(() -> "No key " + name + " in " + input) : DataResult.success(Optional.empty());
                }
                DataResult<Optional<A>> result = codec.parse(ops, value.get()).map(Optional::of);
                return required || result.hasResultOrPartial() ? result : DataResult.error(result.message(), Optional.empty());
            }

            public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T prefix) {
                return input.map(a -> codec.encodeStart(ops, a).flatMap(v -> ops.mergeToMap(prefix, ops.createString(name), v))).orElse(DataResult.success(prefix));
            }
        };
    }
}
