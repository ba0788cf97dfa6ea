// Stand-in for REI's BuiltinPlugin (not served by any registry).
package me.shedaniel.rei.plugin.common;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.plugin.common.displays.anvil.DefaultAnvilDisplay;

public interface BuiltinPlugin {
    CategoryIdentifier<DefaultAnvilDisplay> ANVIL = new CategoryIdentifier<>();
}
