/*
 * Plugs Menderman's repair behaviour into REI's anvil category. registerDisplays installs a
 * visibility predicate that hides unlocated anvil displays for repairable items, then adds one
 * located display per repair entry, material and material count. sortDisplayList later moves
 * located repair displays next to a matching unlocated display, or ahead of the enchanted-book
 * displays, caching the reordered anvil list in cachedAnvilDisplays until the next
 * registerDisplays clears it.
 */
package org.solleren.menderman.integration.rei;

import dev.architectury.event.EventResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.function.Consumer;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import me.shedaniel.rei.api.common.registry.display.DisplayConsumer;
import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.plugin.client.BuiltinClientPlugin;
import me.shedaniel.rei.plugin.common.BuiltinPlugin;
import me.shedaniel.rei.plugin.common.displays.anvil.DefaultAnvilDisplay;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.solleren.menderman.api.MendermanRepairHelper;
import org.solleren.menderman.integration.MendermanRecipeViewerHelper;

@SuppressWarnings("UnstableApiUsage")
public class MendermanReiClientPlugin implements REIClientPlugin {
    /**
     * Null means the anvil order must be recomputed on the next sortDisplayList call.
     */
    private static List<Display> cachedAnvilDisplays = null;

	@Override
	public void registerDisplays(DisplayRegistry registry) {
        // Cleared so a fresh registration is reordered again instead of reusing the previous list.
        cachedAnvilDisplays =  null;

        registry.registerVisibilityPredicate((c, d) -> {
            if (c.getCategoryIdentifier().equals(BuiltinPlugin.ANVIL) && d instanceof DefaultAnvilDisplay display) {
                // Displays with a location, such as the ones added below, are left visible by this
                // predicate.
                if (display.getDisplayLocation().isPresent()) return EventResult.pass();
                
                // Only the first entry of the first and last input ingredients and of the output
                // are inspected.
                EntryStack<?> inputEntryStack = display.getInputEntries().getFirst().getFirst();
                EntryStack<?> otherInputEntryStack = display.getInputEntries().getLast().getFirst();
                EntryStack<?> outputEntryStack = display.getOutputEntries().getFirst().getFirst();
                if (inputEntryStack.getType() != VanillaEntryTypes.ITEM || outputEntryStack.getType() != VanillaEntryTypes.ITEM) return EventResult.pass();

                ItemStack inputStack = inputEntryStack.castValue();
                ItemStack outputStack = outputEntryStack.castValue();
                ItemStack inputWithoutDamage = inputStack.copy();
                ItemStack outputWithoutDamage = outputStack.copy();
                // Zeroing damage on copies lets a repair display, whose input and output differ
                // only in damage, compare equal.
                inputWithoutDamage.setDamageValue(0);
                outputWithoutDamage.setDamageValue(0);

                if (ItemStack.isSameItemSameComponents(inputWithoutDamage, outputWithoutDamage)) {
                    // getRepairStacks scans the whole item registry, and this runs for each anvil
                    // display that reaches here.
                    if (MendermanRecipeViewerHelper.getRepairStacks().stream().anyMatch(pair -> pair.repairable().is(inputStack.getItem()))) {
                        return EventResult.interruptFalse();
                    }
                }

                // Any remaining unlocated display with a repairable first input is hidden unless
                // its second input is an enchanted book, so only book-enchanting displays survive
                // for those items.
                if (inputStack.has(DataComponents.REPAIRABLE)) {
                    if (!(otherInputEntryStack.getValue() instanceof ItemStack stack) || !stack.is(Items.ENCHANTED_BOOK)) return EventResult.interruptFalse();
                }
            }
            return EventResult.pass();
        });

        createMaterialRepairRecipes(registry);
    }

    private static void createMaterialRepairRecipes(DisplayRegistry registry) {
        List<MendermanRecipeViewerHelper.RepairEntry> repairEntries = MendermanRecipeViewerHelper.getRepairStacks();
        // The cast throws ClassCastException if the registry does not implement DisplayConsumer.
        Consumer<Display> consumer = ((DisplayConsumer) registry)::add;
        for (MendermanRecipeViewerHelper.RepairEntry entry : repairEntries) {
            addRepairEntryAnvilRecipes(consumer, entry);
        }
    }

    /**
     * For each material, builds displays for counts 1 to the maximum useful material count, each
     * starting from the damage left after one fewer material; a count of zero or less adds
     * nothing.
     */
    private static void addRepairEntryAnvilRecipes(Consumer<Display> addRecipeConsumer, MendermanRecipeViewerHelper.RepairEntry entry) {
        Identifier itemId = BuiltInRegistries.ITEM.getKey(entry.repairable().getItem());
        if (!entry.materials().isEmpty()) {
			for (ItemStack material : entry.materials()) {
                Identifier materialId = BuiltInRegistries.ITEM.getKey(material.getItem());
                int maxRepairCount = MendermanRepairHelper.getMaximumItemRepairMaterialCount(entry.repairable(), material);
                for (int i = 1; i <= maxRepairCount; i++) {
                    ItemStack repairable = entry.repairable().copy();
                    // 0 durability for the first difference, then whatever's left for the next one
                    repairable.setDamageValue(i == 1 ? repairable.getMaxDamage() : (repairable.getMaxDamage() - MendermanRepairHelper.getRepairRequirementsRepairAmount(repairable, material.copyWithCount(i - 1)).orElse(0)));
                    ItemStack countedMaterial = material.copyWithCount(i);
                    ItemStack repaired = entry.repairable().copy();
                    // Output damage subtracts the repair amount of i materials from max damage,
                    // applied to the already damaged input; an empty amount yields damage 0.
                    repaired.setDamageValue(repairable.getMaxDamage() - MendermanRepairHelper.getRepairRequirementsRepairAmount(repairable, countedMaterial).orElse(repairable.getMaxDamage()));
                    // The location encodes item, material and count so each display gets a
                    // distinct id, which also makes the visibility predicate pass it.
                    addRecipeConsumer.accept(
                        new DefaultAnvilDisplay(
                            List.of(EntryIngredients.of(repairable), EntryIngredients.of(countedMaterial)),
                            List.of(EntryIngredients.of(repaired)),
                            Optional.of(
                                Identifier.fromNamespaceAndPath("menderman", "anvil/repair/" + itemId.getNamespace() + "/" + itemId.getPath() + "/material/" + materialId.getNamespace() + "/" + materialId.getPath() + "/cost/" + i)
                            ),
                            OptionalInt.of(i)
                        )
                    );
                }
            }
        }
    }

    /**
     * Returns a copy of the map with the anvil list swapped for the cached order; the argument map
     * is not modified. After the first call, later calls reuse the cached list even if the anvil
     * list passed in has changed.
     */
    public static Map<CategoryIdentifier<?>, List<Display>> sortDisplayList(Map<CategoryIdentifier<?>, List<Display>> unmodified) {
        HashMap<CategoryIdentifier<?>, List<Display>> displays = new HashMap<>(unmodified);

        if (cachedAnvilDisplays == null) {
            // A missing anvil entry caches an empty list.
            cachedAnvilDisplays = remapAnvilDisplays(unmodified.getOrDefault(BuiltinClientPlugin.ANVIL, Collections.emptyList()));
        }

        displays.put(BuiltinClientPlugin.ANVIL, cachedAnvilDisplays);
        return displays;
    }

    /**
     * Walks the original list but moves entries in a copy, so indexes are always looked up in the
     * copy's current order.
     */
    private static List<Display> remapAnvilDisplays(List<Display> list) {
        List<Display> newList = new ArrayList<>(list);
        
        for (int i = 0; i < list.size(); i++) {
            Display display = list.get(i);
            // Only located displays with a repairable first input and a non-book second input are
            // moved.
            if (display.getDisplayLocation().isEmpty()) continue;
            if (display instanceof DefaultAnvilDisplay defaultAnvilDisplay) {
                if (defaultAnvilDisplay.getInputEntries().getFirst().getFirst().getValue() instanceof ItemStack stack) {
                    if (!stack.has(DataComponents.REPAIRABLE)) continue;
                    if (defaultAnvilDisplay.getInputEntries().getLast().getFirst().getValue() instanceof ItemStack otherStack) {
                        if (!otherStack.is(Items.ENCHANTED_BOOK)) {
                            // The precursor is the last unlocated display, by current position,
                            // for the same item with a non-book second input.
                            OptionalInt indexOfPrecursor = list.stream().filter(candidate -> {
                                if (!candidate.getDisplayLocation().isEmpty()) return false;
                                if (candidate.getInputEntries().getFirst().getFirst().getValue() instanceof ItemStack candidateStack) {
                                    if (!ItemStack.isSameItem(stack, candidateStack)) return false;
                                    if (candidate.getInputEntries().getLast().getFirst().getValue() instanceof ItemStack candidateOtherStack) {
                                        if (candidateOtherStack.is(Items.ENCHANTED_BOOK)) return false;
                                        return true;
                                    }
                                }
                                return false;
                            }).mapToInt(newList::indexOf).max();
                            // Removal happens before insertion at the precomputed index: with the
                            // precursor at 5 and the display at 9, the display lands at 5 ahead of
                            // it; with the display at 2, the precursor shifts to 4 and the display
                            // lands after it at 5.
                            indexOfPrecursor.ifPresentOrElse(value -> {
                                newList.remove(display);
                                newList.add(value, display);
                            }, () -> {
                                // Without a precursor the display goes just before the first
                                // unlocated enchanted-book display, and stays put when there is
                                // none.
                                OptionalInt indexBeforeEnchantments = list.stream().filter(candidate -> {
                                    if (!candidate.getDisplayLocation().isEmpty()) return false;
                                    if (candidate.getInputEntries().getLast().getFirst().getValue() instanceof ItemStack candidateOtherStack) {
                                        if (candidateOtherStack.is(Items.ENCHANTED_BOOK)) return true;
                                    }
                                    return false;
                                }).mapToInt(newList::indexOf).min();
                                indexBeforeEnchantments.ifPresent(value -> {
                                    newList.remove(display);
                                    newList.add(value, display);
                                });
                            });
                        }
                    }
                }
            }
        }
        // The result, cached by sortDisplayList, cannot be modified by callers.
        return Collections.unmodifiableList(newList);
    }
}
