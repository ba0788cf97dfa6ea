// Stand-in for REI's EntryStack (not served by any registry).
package me.shedaniel.rei.api.common.entry;

import me.shedaniel.rei.api.common.entry.type.EntryType;

public record EntryStack<T>(EntryType<T> getType, T getValue) {
    public static <T> EntryStack<T> of(EntryType<T> type, T value) {
        return new EntryStack<>(type, value);
    }

    @SuppressWarnings("unchecked")
    public <R> R castValue() {
        return (R) getValue;
    }
}
