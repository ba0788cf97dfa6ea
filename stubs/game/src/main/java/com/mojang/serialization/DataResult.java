// Stand-in for DataFixerUpper's DataResult (not served by any registry).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public record DataResult<R>(Optional<R> value, Supplier<String> message) {
    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(Optional.of(result), null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(Optional.empty(), message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(Optional.of(partial), message);
    }

    public Optional<R> result() {
        return message == null ? value : Optional.empty();
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) {
            onError.accept(message.get());
        }
        return value;
    }

    public Optional<Error<R>> error() {
        return message == null ? Optional.empty() : Optional.of(new Error<>(message.get()));
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    public boolean hasResultOrPartial() {
        return value.isPresent();
    }

    public R getOrThrow() {
        if (message != null) {
            throw new IllegalStateException(message.get());
        }
        return value.get();
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
        return new DataResult<>(value.map(function), message);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        if (value.isEmpty()) {
            return new DataResult<>(Optional.empty(), message);
        }
        DataResult<R2> next = function.apply(value.get());
        return message == null || next.message == null ? new DataResult<>(next.value, message == null ? next.message : message)
                : new DataResult<>(next.value, () -> message.get() + "; " + next.message.get());
    }

    public <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> function, DataResult<R2> second) {
        return flatMap(r -> second.map(r2 -> function.apply(r, r2)));
    }

    /**
     * Holds only the resolved message text, while DataFixerUpper's DataResult.Error also carries
     * the message supplier, the partial value and a lifecycle.
     */
    public record Error<R>(String message) {
    }
}
