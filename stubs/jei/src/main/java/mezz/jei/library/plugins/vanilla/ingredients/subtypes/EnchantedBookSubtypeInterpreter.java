// Stand-in for JEI's EnchantedBookSubtypeInterpreter (not served by any registry).
package mezz.jei.library.plugins.vanilla.ingredients.subtypes;

import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class EnchantedBookSubtypeInterpreter {
    public static final EnchantedBookSubtypeInterpreter INSTANCE = new EnchantedBookSubtypeInterpreter();

    public String getStringName(ItemStack stack) {
        return stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).levels().entrySet().stream()
                .map(e -> e.getKey() + "." + e.getValue()).collect(Collectors.joining(","));
    }
}
