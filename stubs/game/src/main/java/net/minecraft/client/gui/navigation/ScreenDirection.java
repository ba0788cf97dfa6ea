// Stand-in for Minecraft's ScreenDirection (not served by any registry).
package net.minecraft.client.gui.navigation;

public enum ScreenDirection {
    LEFT,
    RIGHT
}
