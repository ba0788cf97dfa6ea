// Stand-in for DataFixerUpper's Type (not served by any registry).
package com.mojang.datafixers.types;

import com.mojang.datafixers.DSL;

public record Type<A>(DSL.TypeReference reference) {
}
