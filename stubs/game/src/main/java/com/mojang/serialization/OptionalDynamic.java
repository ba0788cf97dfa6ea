// Stand-in for DataFixerUpper's OptionalDynamic (not served by any registry).
package com.mojang.serialization;

import java.util.Optional;

public record OptionalDynamic<T>(DynamicOps<T> ops, DataResult<Dynamic<T>> delegate) {
    public Optional<Dynamic<T>> result() {
        return delegate.result();
    }

    public Dynamic<T> orElseEmptyMap() {
        return result().orElseGet(() -> new Dynamic<>(ops, ops.emptyMap()));
    }
}
