// Stand-in for Minecraft's AnvilScreen (not served by any registry).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;

public class AnvilScreen extends ItemCombinerScreen<AnvilMenu> {
    private static final Identifier ANVIL_LOCATION = Identifier.withDefaultNamespace("textures/gui/container/anvil.png");

    public AnvilScreen(AnvilMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, ANVIL_LOCATION);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int cost = menu.getCost();
        // Only the cost line is drawn, while Minecraft also shows a too-expensive warning and the
        // title.
        if (cost > 0 && menu.getSlot(2).hasItem()) {
            graphics.text(Component.translatable("container.repair.cost", cost), 60, 69, 0xFF80FF20);
        }
    }
}
