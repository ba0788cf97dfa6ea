// Stand-in for DataFixerUpper's Schema (not served by any registry).
package com.mojang.datafixers.schemas;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.types.Type;

public class Schema {
    protected final Schema parent;
    private final int versionKey;

    public Schema(int versionKey, Schema parent) {
        this.versionKey = versionKey;
        this.parent = parent;
    }

    public int getVersionKey() {
        return versionKey;
    }

    public Schema getParent() {
        return parent;
    }

    public Type<?> getType(DSL.TypeReference type) {
        return new Type<>(type);
    }
}
