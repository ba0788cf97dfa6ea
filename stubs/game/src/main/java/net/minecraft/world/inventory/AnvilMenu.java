// Stand-in for Minecraft's AnvilMenu (not served by any registry).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class AnvilMenu extends ItemCombinerMenu {
    private int cost;

    /**
     * Ignores the player inventory, so no player slots are added, unlike Minecraft's anvil menu.
     */
    public AnvilMenu(int containerId, Inventory playerInventory) {
        super(MenuType.ANVIL, containerId);
    }

    public int getCost() {
        return cost;
    }

    public void setMaximumCost(int cost) {
        this.cost = cost;
    }

    public static int calculateIncreasedRepairCost(int oldRepairCost) {
        return (int) Math.min(oldRepairCost * 2L + 1L, Integer.MAX_VALUE);
    }
}
