// Stand-in for REI's DisplayVisibilityPredicate (not served by any registry).
package me.shedaniel.rei.api.client.registry.display.visibility;

import dev.architectury.event.EventResult;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.display.Display;

public interface DisplayVisibilityPredicate {
    EventResult handleDisplay(DisplayCategory<?> category, Display display);
}
