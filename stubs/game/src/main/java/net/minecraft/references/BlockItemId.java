// Stand-in for Minecraft's BlockItemId (not served by any registry).
package net.minecraft.references;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public record BlockItemId(Identifier block, ResourceKey<Item> item) {
    BlockItemId(String block, String item) {
        this(Identifier.withDefaultNamespace(block), ItemIds.create(item));
    }
}
