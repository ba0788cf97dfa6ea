// Stand-in for REI's Widget (not served by any registry).
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public record Widget(Supplier<Component> label) {
}
