// Stand-in for DataFixerUpper's TypeRewriteRule (not served by any registry).
package com.mojang.datafixers;

import com.mojang.serialization.Dynamic;

public interface TypeRewriteRule {
    <T> Dynamic<T> apply(DSL.TypeReference type, Dynamic<T> input);
}
