// Stand-in for Minecraft's Inventory (not served by any registry).
package net.minecraft.world.entity.player;

public class Inventory {
}
