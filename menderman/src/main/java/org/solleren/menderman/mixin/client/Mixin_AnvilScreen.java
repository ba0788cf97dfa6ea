/*
 * Swaps the translation key used for the anvil screen's labels so that the cost line can read as a
 * repair cost or a rename cost. Every Component.translatable call in extractLabels passes its key
 * through the hook. The second input slot decides the result. An item with no crafting
 * enchantments there selects the repair key, an empty slot selects the rename key, and any other
 * case keeps the original key.
 */
package org.solleren.menderman.mixin.client;

import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.ItemCombinerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.solleren.menderman.client.MendermanLangHelper;

@Mixin(AnvilScreen.class)
public abstract class Mixin_AnvilScreen extends ItemCombinerScreen<AnvilMenu> {
	public Mixin_AnvilScreen(AnvilMenu menu, Inventory playerInventory, Component title, Identifier menuResource) {
		super(menu, playerInventory, title, menuResource);
	}

	@ModifyArg(method = "extractLabels", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/chat/Component;translatable(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/network/chat/MutableComponent;"), index = 0)
	private String menderman$modifyLabelText(String toBeTranslated) {
		// Slot 1 is the second input. Each replacement also requires
		// MendermanLangHelper.hasLangEntry to return true for that key paired with the original
		// key; otherwise the original key is kept.
		if (menu.getSlot(1).hasItem()) {
			if (EnchantmentHelper.getEnchantmentsForCrafting(menu.getSlot(1).getItem()).isEmpty() &&
					MendermanLangHelper.hasLangEntry("container.menderman.repair.cost", toBeTranslated)) {
				return "container.menderman.repair.cost";
			}
		} else {
			if (MendermanLangHelper.hasLangEntry("container.menderman.rename.cost", toBeTranslated)) {
				return "container.menderman.rename.cost";
			}
		}
		return toBeTranslated;
	}
}
