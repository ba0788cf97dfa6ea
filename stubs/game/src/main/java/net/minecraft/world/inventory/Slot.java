// Stand-in for Minecraft's Slot (not served by any registry).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Runnable onChange;
    private ItemStack item = ItemStack.EMPTY;

    public Slot(Runnable onChange) {
        this.onChange = onChange;
    }

    public boolean hasItem() {
        return !item.isEmpty();
    }

    public ItemStack getItem() {
        return item;
    }

    public void set(ItemStack stack) {
        this.item = stack;
        // Runs the callback given at construction, unlike Minecraft, where set stores into a
        // Container and calls setChanged.
        onChange.run();
    }
}
