// Stand-in for REI's VanillaEntryTypes (not served by any registry).
package me.shedaniel.rei.api.common.entry.type;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class VanillaEntryTypes {
    public static final EntryType<ItemStack> ITEM = EntryType.deferred(Identifier.withDefaultNamespace("item"));
}
