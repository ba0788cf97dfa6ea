// Stand-in for DataFixerUpper's Schema (not served by any registry).
package com.mojang.datafixers.schemas;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.types.Type;

public record Schema(int getVersionKey, Schema getParent) {
    public Type<?> getType(DSL.TypeReference type) {
        return new Type<>(type);
    }
}
