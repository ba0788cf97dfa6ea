/*
 * Adds a corrected result to JEI's anvil repair displays. The hook runs at the head of
 * onDisplayedIngredientsUpdate for any recipe category. Only anvil recipes with an id are handled.
 * The currently displayed stacks of slots 0 and 1 give the item and the repair material, and the
 * adjusted copy is added as a display override on slot 2.
 */
package org.solleren.menderman.mixin.integration.jei;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.solleren.menderman.api.MendermanRepairHelper;

@Mixin(value = IRecipeCategory.class, remap = false)
public interface Mixin_IRecipeCategory<T> {
	/**
	 * Modifies the displayed ingredients to contain a slot with what the repair item will actually do.
	 * @param recipe The recipe.
	 * @param recipeSlots The recipe slots.
	 * @param focuses The focuses.
	 * @param ci Callback info.
	 */
	@Inject(method = "onDisplayedIngredientsUpdate",
			at = @At("HEAD"))
	private void menderman$modifyDisplayedRepairResult(T recipe, List<IRecipeSlotDrawable> recipeSlots, IFocusGroup focuses, CallbackInfo ci) {
		// This code requires at least three slots, with input, material and output at indexes 0, 1
		// and 2. Nothing is overridden unless both inputs currently show a stack.
		if (recipe instanceof IJeiAnvilRecipe anvilRecipe && anvilRecipe.getUid() != null) {
			Optional<ItemStack> stackOptional = recipeSlots.get(0).getDisplayedItemStack();
			Optional<ItemStack> additionalStackOptional = recipeSlots.get(1).getDisplayedItemStack();
			if (stackOptional.isPresent() && additionalStackOptional.isPresent()) {
				if (anvilRecipe.getUid().getPath().startsWith("anvil.self_repair.")) {
					// Self-repair uses the value returned by getRepairRequirementsCombineAmount
					// directly as the new damage value.
					int combinedDamage = MendermanRepairHelper.getRepairRequirementsCombineAmount(stackOptional.get(), additionalStackOptional.get());
					// The input is copied so that the stack shown in slot 0 keeps its own damage.
					ItemStack newStack = stackOptional.get().copy();
					newStack.setDamageValue(combinedDamage);
					recipeSlots.get(2).createDisplayOverrides().add(newStack);
				} else if (anvilRecipe.getUid().getPath().startsWith("anvil.materials_repair.")) {
					// If no repair amount is present, slot 2 gets no override and JEI's own result
					// stays in place.
					OptionalInt amountToRepair = MendermanRepairHelper.getRepairRequirementsRepairAmount(stackOptional.get(), additionalStackOptional.get());
					if (amountToRepair.isPresent()) {
						ItemStack newStack = stackOptional.get().copy();
						// For example, an item with damage 100 and a repair amount of 25 is shown
						// with damage 75.
						newStack.setDamageValue(stackOptional.get().getDamageValue() - amountToRepair.getAsInt());
						recipeSlots.get(2).createDisplayOverrides().add(newStack);
					}
				}
			}
		}
	}
}
