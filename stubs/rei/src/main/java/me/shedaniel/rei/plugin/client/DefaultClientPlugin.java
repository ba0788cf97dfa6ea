// Stand-in for REI's DefaultClientPlugin (not served by any registry): the vanilla anvil displays.
package me.shedaniel.rei.plugin.client;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.registry.display.DisplayConsumer;
import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.plugin.common.displays.anvil.DefaultAnvilDisplay;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class DefaultClientPlugin implements REIClientPlugin {
    private static final ItemEnchantments UNBREAKING = new ItemEnchantments(Map.of(Identifier.withDefaultNamespace("unbreaking"), 1));

    @Override
    public void registerDisplays(DisplayRegistry registry) {
        for (Item item : BuiltInRegistries.ITEM) {
            if (!item.components().has(DataComponents.REPAIRABLE)) continue;
            ItemStack damaged = item.getDefaultInstance();
            damaged.setDamageValue(damaged.getMaxDamage() * 3 / 4);
            ItemStack repaired = item.getDefaultInstance();
            repaired.setDamageValue(repaired.getMaxDamage() / 2);
            add(registry, damaged, damaged, repaired);
            ItemStack book = Items.ENCHANTED_BOOK.getDefaultInstance();
            ItemStack enchanted = item.getDefaultInstance();
            book.set(DataComponents.STORED_ENCHANTMENTS, UNBREAKING);
            enchanted.set(DataComponents.ENCHANTMENTS, UNBREAKING);
            add(registry, item.getDefaultInstance(), book, enchanted);
        }
    }

    private static void add(DisplayRegistry registry, ItemStack left, ItemStack right, ItemStack output) {
        ((DisplayConsumer) registry).add(new DefaultAnvilDisplay(List.of(EntryIngredients.of(left), EntryIngredients.of(right)), List.of(EntryIngredients.of(output)), Optional.empty(), OptionalInt.of(1)));
    }
}
