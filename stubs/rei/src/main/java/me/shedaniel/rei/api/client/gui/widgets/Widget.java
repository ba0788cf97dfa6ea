// Stand-in for REI's Widget (not served by any registry).
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.function.Supplier;

import me.shedaniel.rei.api.common.entry.EntryIngredient;
import net.minecraft.network.chat.Component;

public record Widget(EntryIngredient entries, Supplier<Component> label) {
    public static Widget createSlot(EntryIngredient entries) {
        return new Widget(entries, null);
    }

    public static Widget createLabel(Supplier<Component> text) {
        return new Widget(null, text);
    }
}
