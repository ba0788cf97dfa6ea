// Stand-in for DataFixerUpper's DataFix (not served by any registry).
package com.mojang.datafixers;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.serialization.Dynamic;

import java.util.function.Function;

public abstract class DataFix {
    private final Schema outputSchema;
    private final boolean changesType;

    public DataFix(Schema outputSchema, boolean changesType) {
        this.outputSchema = outputSchema;
        this.changesType = changesType;
    }

    protected abstract TypeRewriteRule makeRule();

    public int getVersionKey() {
        return outputSchema.getVersionKey();
    }

    protected Schema getInputSchema() {
        return changesType ? outputSchema.getParent() : outputSchema;
    }

    protected Schema getOutputSchema() {
        return outputSchema;
    }

    protected <A, B> TypeRewriteRule writeFixAndRead(String name, Type<A> type, Type<B> newType, Function<Dynamic<?>, Dynamic<?>> fix) {
        return new TypeRewriteRule() {
            public <T> Dynamic<T> apply(DSL.TypeReference reference, Dynamic<T> input) {
                // Matches on the type name alone and ignores newType; DataFixerUpper reads the
                // data as type and writes it as newType.
                return reference.typeName().equals(type.reference().typeName()) ? fix.apply(input).convert(input.getOps()) : input;
            }
        };
    }
}
