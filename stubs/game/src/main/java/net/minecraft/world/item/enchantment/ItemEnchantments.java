// Stand-in for Minecraft's ItemEnchantments (not served by any registry).
package net.minecraft.world.item.enchantment;

import java.util.Map;
import net.minecraft.resources.Identifier;

public record ItemEnchantments(Map<Identifier, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public int size() {
        return levels.size();
    }
}
