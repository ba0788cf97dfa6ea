// Stand-in for REI's DisplayRegistry (not served by any registry).
package me.shedaniel.rei.api.client.registry.display;

import me.shedaniel.rei.api.client.registry.display.visibility.DisplayVisibilityPredicate;

public interface DisplayRegistry {
    void registerVisibilityPredicate(DisplayVisibilityPredicate predicate);
}
