// Stand-in for Minecraft's Unit (not served by any registry).
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
