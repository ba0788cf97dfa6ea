/*
 * Test helpers that give each test class its own config folder through a system property, and
 * build item stacks from vanilla item ids looked up in the item registry, either damaged or
 * carrying enchantments.
 */
package org.solleren.menderman;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;

final class MendermanTestSupport {
    // Each test class gets its own config folder; call this before the game starts.
    static Path configDir(String name) {
        // Relative to the working directory; for example "start" gives target/test-config/start.
        Path dir = Path.of("target", "test-config", name);
        System.setProperty("stubs.configDir", dir.toString());
        return dir;
    }

    static Item item(String id) {
        // Ids are read in the default namespace, so "iron_sword" looks up minecraft:iron_sword.
        return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(id));
    }

    static ItemStack damaged(String id, int damage) {
        ItemStack stack = item(id).getDefaultInstance();
        stack.setDamageValue(damage);
        return stack;
    }

    static ItemStack enchanted(String id, String... enchantments) {
        ItemStack stack = item(id).getDefaultInstance();
        Map<Identifier, Integer> levels = new LinkedHashMap<>();
        // Every enchantment gets level 1. LinkedHashMap keeps the argument order, and a name given
        // twice leaves a single entry.
        for (String enchantment : enchantments) levels.put(Identifier.withDefaultNamespace(enchantment), 1);
        stack.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
        return stack;
    }
}
