// Stand-in for Minecraft's ComponentPath (not served by any registry).
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

public interface ComponentPath {
    GuiEventListener component();

    static ComponentPath leaf(GuiEventListener component) {
        return new Leaf(component);
    }

    static ComponentPath path(ContainerEventHandler component, ComponentPath childPath) {
        return new Path(component, childPath);
    }

    record Leaf(GuiEventListener component) implements ComponentPath {
    }

    record Path(ContainerEventHandler component, ComponentPath childPath) implements ComponentPath {
    }
}
