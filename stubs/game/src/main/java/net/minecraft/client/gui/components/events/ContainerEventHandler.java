// Stand-in for Minecraft's ContainerEventHandler (not served by any registry).
package net.minecraft.client.gui.components.events;

import java.util.List;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import org.jspecify.annotations.Nullable;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    @Override
    default @Nullable ComponentPath nextFocusPath(FocusNavigationEvent event) {
        for (GuiEventListener child : this.children()) {
            ComponentPath path = child.nextFocusPath(event);
            if (path != null) {
                return ComponentPath.path(this, path);
            }
        }
        return null;
    }
}
