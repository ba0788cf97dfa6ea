/*
 * Turns each repair entry collected by MendermanRecipeViewerHelper into JEI anvil recipes through
 * the vanilla recipe factory, flattening them into one stream. Every entry that passes the checks
 * yields a self-repair recipe combining two copies damaged to three quarters, plus a material
 * recipe when its repairable set has bound items. Recipe ids are built from the item's registry
 * id, sanitized into an identifier path.
 */
package org.solleren.menderman.integration.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.library.util.ResourceLocationUtil;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Repairable;

import org.solleren.menderman.api.MendermanRepairHelper;
import org.solleren.menderman.api.component.MendermanDataComponents;
import org.solleren.menderman.integration.MendermanRecipeViewerHelper;

public class MendermanJeiHelper {
    /**
     * An entry maps to zero, one or two recipes.
     */
    public static Stream<IJeiAnvilRecipe> getMendermanRepairRecipes(IVanillaRecipeFactory vanillaRecipeFactory) {
        return MendermanRecipeViewerHelper.getRepairStacks().stream().flatMap(entry -> getRepairRecipes(vanillaRecipeFactory, entry));
    }

    public static Stream<IJeiAnvilRecipe> getRepairRecipes(IVanillaRecipeFactory vanillaRecipeFactory, MendermanRecipeViewerHelper.RepairEntry entry) {
		List<IJeiAnvilRecipe> recipes = new ArrayList<>();

		// Entries whose stack lacks REPAIRABLE yield no recipes.
		if (!entry.repairable().has(DataComponents.REPAIRABLE)) return Stream.empty();
		ItemStack stack = entry.repairable();
		Repairable repairable = entry.repairable().get(DataComponents.REPAIRABLE);
		assert repairable != null;

		// As in getRepairStacks, an item listed in EXPECTED_REPAIRABLE_VALUES yields JEI recipes
		// only while its repairable set equals the stored one, and an unlisted item always does.
		if (MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.containsKey(entry.repairable().getItem()) && !repairable.items().equals(MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.get(entry.repairable().getItem()))) return Stream.empty();
		
		// Unbound holders are dropped, so an empty list here only suppresses the material recipe
		// below.
		List<ItemStack> repairMaterials = repairable.items().stream().filter(Holder::isBound).map(itemHolder -> itemHolder.value().getDefaultInstance()).toList();

		// The item's id becomes part of the recipe id, so it is sanitized into an identifier path
		// first.
		String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
		String ingredientIdPath = ResourceLocationUtil.sanitizePath(itemId);

		ItemStack damagedThreeQuarters = stack.copy();
		// Integer math multiplies before dividing: a max damage of 250 gives 750 / 4 = 187.
		damagedThreeQuarters.setDamageValue(stack.getMaxDamage() * 3/4);
		ItemStack repaired = stack.copy();
		// With repair requirements the output damage comes from the combine amount of the two
		// three-quarters inputs; otherwise it is half the max damage, 125 for a max of 250.
		if (damagedThreeQuarters.has(MendermanDataComponents.REPAIR_REQUIREMENTS.get())) {
			repaired.setDamageValue(MendermanRepairHelper.getRepairRequirementsCombineAmount(damagedThreeQuarters, damagedThreeQuarters));
		} else {
			repaired.setDamageValue(repaired.getMaxDamage() / 2);
		}
		List<ItemStack> damagedThreeQuartersSingletonList = List.of(damagedThreeQuarters);
		// Two three-quarters-damaged copies combine into the repaired stack.
		IJeiAnvilRecipe repairWithSame = vanillaRecipeFactory.createAnvilRecipe(
			damagedThreeQuartersSingletonList,
			damagedThreeQuartersSingletonList,
			List.of(repaired),
			Identifier.fromNamespaceAndPath("menderman", "anvil.self_repair." + ingredientIdPath)
		);
		recipes.add(repairWithSame);

		if (!repairMaterials.isEmpty()) {
			// Shows a fully damaged item plus any listed material producing the
			// three-quarters-damaged stack.
			ItemStack damagedFully = stack.copy();
			damagedFully.setDamageValue(damagedFully.getMaxDamage());
			IJeiAnvilRecipe repairWithMaterial = vanillaRecipeFactory.createAnvilRecipe(
				List.of(damagedFully),
				repairMaterials,
				damagedThreeQuartersSingletonList,
				Identifier.fromNamespaceAndPath("menderman", "anvil.materials_repair." + ingredientIdPath)
			);
			recipes.add(repairWithMaterial);
		}

		return recipes.stream();
    }
}
