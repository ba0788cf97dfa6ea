// Stand-in for REI's CategoryIdentifier (not served by any registry).
package me.shedaniel.rei.api.common.category;

import me.shedaniel.rei.api.common.display.Display;

public final class CategoryIdentifier<T extends Display> {
}
