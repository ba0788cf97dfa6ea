// Stand-in for REI's EntryIngredients (not served by any registry).
package me.shedaniel.rei.api.common.util;

import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import net.minecraft.world.item.ItemStack;

public final class EntryIngredients {
    public static EntryIngredient of(ItemStack stack) {
        return EntryIngredient.of(EntryStack.of(VanillaEntryTypes.ITEM, stack));
    }
}
