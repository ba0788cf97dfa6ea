// Stand-in for REI's DefaultAnvilCategory (not served by any registry).
package me.shedaniel.rei.plugin.client.categories.anvil;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.plugin.common.BuiltinPlugin;
import me.shedaniel.rei.plugin.common.displays.anvil.DefaultAnvilDisplay;
import net.minecraft.network.chat.Component;

public class DefaultAnvilCategory implements DisplayCategory<DefaultAnvilDisplay> {
    @Override
    public CategoryIdentifier<? extends DefaultAnvilDisplay> getCategoryIdentifier() {
        return BuiltinPlugin.ANVIL;
    }

    /**
     * Only the cost label is built here; REI's version also adds the slot, arrow and background
     * widgets.
     */
    public List<Widget> setupDisplay(DefaultAnvilDisplay display, Rectangle bounds) {
        List<Widget> widgets = new ArrayList<>();
        if (display.getCost().isPresent()) {
            widgets.add(new Widget(() -> Component.translatable("container.repair.cost", display.getCost().getAsInt())));
        }
        return widgets;
    }
}
