// Stand-in for REI's EntryType (not served by any registry).
package me.shedaniel.rei.api.common.entry.type;

import net.minecraft.resources.Identifier;

public record EntryType<T>(Identifier getId) {
    public static <T> EntryType<T> deferred(Identifier id) {
        return new EntryType<>(id);
    }
}
