// Stand-in for Minecraft's Level (not served by any registry).
package net.minecraft.world.level;

public abstract class Level {
}
