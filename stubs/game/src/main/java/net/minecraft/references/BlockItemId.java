// Stand-in for Minecraft's BlockItemId (not served by any registry).
package net.minecraft.references;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public record BlockItemId(ResourceKey<Item> item) {
    BlockItemId(String item) {
        this(ItemIds.create(item));
    }
}
