// Stand-in for Minecraft's ItemCombinerScreen (not served by any registry).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ItemCombinerMenu;

public abstract class ItemCombinerScreen<T extends ItemCombinerMenu> extends Screen {
    protected final T menu;

    public ItemCombinerScreen(T menu, Inventory playerInventory, Component title, Identifier menuResource) {
        super(title);
        this.menu = menu;
    }

    /**
     * Only labels are extracted here, while Minecraft also draws the background, slots and items.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractLabels(graphics, mouseX, mouseY);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }
}
