// Stand-in for Minecraft's ContainerEventHandler (not served by any registry).
package net.minecraft.client.gui.components.events;

import java.util.List;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();
}
