// Stand-in for REI's DisplaysHolderImpl (not served by any registry).
package me.shedaniel.rei.impl.common.registry.displays;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;

public class DisplaysHolderImpl {
    private final Map<CategoryIdentifier<?>, List<Display>> displays = new LinkedHashMap<>();

    public boolean add(Display display) {
        return displays.computeIfAbsent(display.getCategoryIdentifier(), id -> new ArrayList<>()).add(display);
    }

    public Map<CategoryIdentifier<?>, List<Display>> getUnmodifiable() {
        return Collections.unmodifiableMap(displays);
    }
}
