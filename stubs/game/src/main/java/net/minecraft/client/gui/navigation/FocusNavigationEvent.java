// Stand-in for Minecraft's FocusNavigationEvent (not served by any registry).
package net.minecraft.client.gui.navigation;

public interface FocusNavigationEvent {
    record ArrowNavigation(ScreenDirection direction) implements FocusNavigationEvent {
    }
}
