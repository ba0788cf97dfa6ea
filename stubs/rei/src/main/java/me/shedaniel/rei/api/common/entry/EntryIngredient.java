// Stand-in for REI's EntryIngredient (not served by any registry).
package me.shedaniel.rei.api.common.entry;

import java.util.AbstractList;
import java.util.List;

public interface EntryIngredient extends List<EntryStack<?>> {
    static EntryIngredient of(EntryStack<?>... stacks) {
        List<EntryStack<?>> list = List.of(stacks);
        class Impl extends AbstractList<EntryStack<?>> implements EntryIngredient {
            @Override
            public EntryStack<?> get(int index) {
                return list.get(index);
            }

            @Override
            public int size() {
                return list.size();
            }
        }
        return new Impl();
    }
}
