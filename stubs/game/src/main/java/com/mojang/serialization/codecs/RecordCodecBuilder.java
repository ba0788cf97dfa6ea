// Stand-in for DataFixerUpper's RecordCodecBuilder (not served by any registry).
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> codec) {
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> result = builder.apply(new Instance<>());
        return result.codec.codec();
    }

    @SafeVarargs
    private static <O, F> RecordCodecBuilder<O, F> build(Function<Object[], F> constructor, RecordCodecBuilder<O, ?>... fields) {
        return new RecordCodecBuilder<>(o -> (F) o, new MapCodec<>() {
            public <T> DataResult<F> decode(DynamicOps<T> ops, T input) {
                Object[] values = new Object[fields.length];
                List<String> errors = new ArrayList<>();
                boolean complete = true;
                for (int i = 0; i < fields.length; i++) {
                    DataResult<?> result = fields[i].codec.decode(ops, input);
                    values[i] = result.resultOrPartial(errors::add).orElse(null);
                    complete &= result.hasResultOrPartial();
                }
                String message = String.join("; ", errors);
                return errors.isEmpty() ? DataResult.success(constructor.apply(values))
                        : complete ? DataResult.error(() -> message, constructor.apply(values)) : DataResult.error(() -> message);
            }

            public <T> DataResult<T> encode(F input, DynamicOps<T> ops, T prefix) {
                DataResult<T> result = DataResult.success(prefix);
                for (RecordCodecBuilder<O, ?> field : fields) {
                    result = result.flatMap(r -> field.encode((O) input, ops, r));
                }
                return result;
            }
        });
    }

    private <T> DataResult<T> encode(O input, DynamicOps<T> ops, T prefix) {
        return codec.encode(getter.apply(input), ops, prefix);
    }

    public static final class Instance<O> {
        public <F> RecordCodecBuilder<O, F> point(F value) {
            return build(a -> value);
        }

        /**
         * Only one-field and two-field groups exist here, while DataFixerUpper's Instance has
         * group overloads for up to sixteen fields.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new P1<>(t1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new P2<>(t1, t2);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
            return build(a -> function.apply((T1) a[0]), t1);
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
            return build(a -> function.apply((T1) a[0], (T2) a[1]), t1, t2);
        }
    }
}
