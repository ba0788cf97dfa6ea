// Stand-in for REI's EntryIngredient (not served by any registry).
package me.shedaniel.rei.api.common.entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface EntryIngredient extends List<EntryStack<?>> {
    /**
     * Mutable list here; REI's ingredients are immutable.
     */
    static EntryIngredient of(EntryStack<?>... stacks) {
        class Impl extends ArrayList<EntryStack<?>> implements EntryIngredient {
        }
        Impl ingredient = new Impl();
        Collections.addAll(ingredient, stacks);
        return ingredient;
    }
}
