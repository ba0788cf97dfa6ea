// Stand-in for DataFixerUpper's DataFixerBuilder (not served by any registry).
package com.mojang.datafixers;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.*;
import java.util.function.BiFunction;

public class DataFixerBuilder {
    private final List<DataFix> fixes = new ArrayList<>();
    private Schema lastSchema;

    /**
     * The data version is dropped here, while DataFixerUpper's builder keeps it.
     */
    public DataFixerBuilder(int dataVersion) {
    }

    public Schema addSchema(int version, BiFunction<Integer, Schema, Schema> factory) {
        return lastSchema = factory.apply(version * 10, lastSchema);
    }

    public void addFixer(DataFix fix) {
        fixes.add(fix);
    }

    public Result build() {
        fixes.sort(Comparator.comparingInt(DataFix::getVersionKey));
        return new Result(new DataFixer() {
            public <T> Dynamic<T> update(DSL.TypeReference type, Dynamic<T> input, int version, int newVersion) {
                for (DataFix fix : fixes) {
                    if (fix.getVersionKey() > version * 10 && fix.getVersionKey() <= newVersion * 10) {
                        input = fix.makeRule().apply(type, input);
                    }
                }
                return input;
            }
        });
    }

    public record Result(DataFixer fixer) {
    }
}
