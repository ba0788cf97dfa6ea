// Stand-in for Minecraft's ComponentPath (not served by any registry).
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.events.ContainerEventHandler;

public interface ComponentPath {
    static ComponentPath path(ContainerEventHandler component, ComponentPath childPath) {
        return new Path(component, childPath);
    }

    record Path(ContainerEventHandler component, ComponentPath childPath) implements ComponentPath {
    }
}
