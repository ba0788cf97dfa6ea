// Stand-in for Minecraft's ItemCombinerMenu (not served by any registry).
package net.minecraft.world.inventory;

import org.jspecify.annotations.Nullable;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected ItemCombinerMenu(@Nullable MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
        for (int i = 0; i < 3; i++) addSlot(new Slot(() -> {}));
    }
}
