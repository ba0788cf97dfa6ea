// Stand-in for Minecraft's EnchantmentHelper (not served by any registry).
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getOrDefault(componentType(stack), ItemEnchantments.EMPTY);
    }

    public static boolean hasAnyEnchantments(ItemStack stack) {
        return !getEnchantmentsForCrafting(stack).isEmpty();
    }

    /**
     * Takes a filter on ids, unlike Minecraft, which passes a mutable enchantment set to a
     * consumer.
     */
    public static ItemEnchantments updateEnchantments(ItemStack stack, Predicate<Identifier> keep) {
        Map<Identifier, Integer> kept = new LinkedHashMap<>();
        getEnchantmentsForCrafting(stack).levels().forEach((id, level) -> {
            if (keep.test(id)) kept.put(id, level);
        });
        ItemEnchantments result = new ItemEnchantments(Map.copyOf(kept));
        stack.set(componentType(stack), result);
        return result;
    }

    private static DataComponentType<ItemEnchantments> componentType(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }
}
