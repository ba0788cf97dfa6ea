package org.solleren.menderman.integration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Repairable;

public class MendermanRecipeViewerHelper {
	/**
	 * Mod ids checked through the Fabric loader. Any one of them being loaded counts as a recipe
	 * viewer.
	 */
	private static final Set<String> RECIPE_VIEWERS_WITH_REPAIR_RECIPES = Set.of(
		"emi",
		"jei",
		"roughlyenoughitems"
	);

	public static final Set<Item> MENDERMAN_REPAIRABLE_ITEMS = new HashSet<>();
	/**
	 * Insertion-ordered. An item listed here appears in getRepairStacks only while its repairable
	 * set equals the stored one. Unlisted items always pass.
	 */
	public static final Map<Item, HolderSet<Item>> EXPECTED_REPAIRABLE_VALUES = new LinkedHashMap<>();

	/**
	 * @return {@code true} if at least one of {@link #RECIPE_VIEWERS_WITH_REPAIR_RECIPES} is installed
	 */
	public static boolean hasRecipeViewer() {
		return RECIPE_VIEWERS_WITH_REPAIR_RECIPES.stream().anyMatch(s -> FabricLoader.getInstance().isModLoaded(s));
	}

	/**
	 * Specifies that the item is repairable, so that its recipes can be added to recipe viewers
	 * @param item The item
	 */
	public static void specifyAsMendermanRepairableItem(Item item) {
		if (hasRecipeViewer()) {
			// Items are recorded only while a recipe viewer is installed, so without one the set
			// stays empty.
			MENDERMAN_REPAIRABLE_ITEMS.add(item);	
		}
	}

    /**
	 * Gets a list of repairable item, repair material pairs
	 * @return The repairable items and their repair materials
	 */
	public static List<RepairEntry> getRepairStacks() {
		List<RepairEntry> repairEntries = new ArrayList<>();

		// Scans the whole item registry on every call. Only Menderman's repairable items whose
		// default components include REPAIRABLE are listed.
		for (Item item : BuiltInRegistries.ITEM) {
			if (!MENDERMAN_REPAIRABLE_ITEMS.contains(item) || !item.components().has(DataComponents.REPAIRABLE)) continue;
			ItemStack stack = item.getDefaultInstance();
			Repairable repairable = item.components().get(DataComponents.REPAIRABLE);
			assert repairable != null;

			if (EXPECTED_REPAIRABLE_VALUES.containsKey(item)) {
				if (!repairable.items().equals(EXPECTED_REPAIRABLE_VALUES.get(item))) continue;
			}

			// Unbound holders are dropped, so materials can be empty. The entry is still added,
			// for self-repair.
			List<ItemStack> repairMaterials = repairable.items().stream().filter(Holder::isBound).map(itemHolder -> itemHolder.value().getDefaultInstance()).toList();
			repairEntries.add(new RepairEntry(stack, repairMaterials));
		}

		return repairEntries;
	}

	public static record RepairEntry(ItemStack repairable, List<ItemStack> materials) {}
}
