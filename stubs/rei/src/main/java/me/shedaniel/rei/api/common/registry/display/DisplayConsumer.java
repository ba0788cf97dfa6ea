// Stand-in for REI's DisplayConsumer (not served by any registry).
package me.shedaniel.rei.api.common.registry.display;

import me.shedaniel.rei.api.common.display.Display;

public interface DisplayConsumer {
    boolean add(Display display);
}
