// Stand-in for DataFixerUpper's DSL (not served by any registry).
package com.mojang.datafixers;

public interface DSL {
    interface TypeReference {
        String typeName();
    }
}
