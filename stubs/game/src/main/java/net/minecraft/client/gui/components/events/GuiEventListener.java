// Stand-in for Minecraft's GuiEventListener (not served by any registry).
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import org.jspecify.annotations.Nullable;

public interface GuiEventListener {
    default @Nullable ComponentPath nextFocusPath(FocusNavigationEvent event) {
        return null;
    }
}
