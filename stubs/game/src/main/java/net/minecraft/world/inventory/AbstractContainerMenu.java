// Stand-in for Minecraft's AbstractContainerMenu (not served by any registry).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import org.jspecify.annotations.Nullable;

public abstract class AbstractContainerMenu {
    private final List<Slot> slots = new ArrayList<>();

    /**
     * Ignores both arguments, unlike Minecraft, which keeps the menu type and container id for
     * later use.
     */
    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }
}
