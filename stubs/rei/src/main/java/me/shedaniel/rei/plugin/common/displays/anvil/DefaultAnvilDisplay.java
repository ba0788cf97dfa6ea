// Stand-in for REI's DefaultAnvilDisplay (not served by any registry).
package me.shedaniel.rei.plugin.common.displays.anvil;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.plugin.common.BuiltinPlugin;
import net.minecraft.resources.Identifier;

public record DefaultAnvilDisplay(List<EntryIngredient> getInputEntries, List<EntryIngredient> getOutputEntries, Optional<Identifier> getDisplayLocation, OptionalInt getCost) implements Display {
    @Override
    public CategoryIdentifier<?> getCategoryIdentifier() {
        return BuiltinPlugin.ANVIL;
    }
}
