// Stand-in for Minecraft's ItemIds (not served by any registry).
package net.minecraft.references;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ItemIds {
    public static final ResourceKey<Item> STICK = create("stick");
    public static final ResourceKey<Item> PHANTOM_MEMBRANE = create("phantom_membrane");
    public static final ResourceKey<Item> LEATHER = create("leather");
    public static final ResourceKey<Item> FLINT = create("flint");
    public static final ResourceKey<Item> BREEZE_ROD = create("breeze_rod");
    public static final ResourceKey<Item> PRISMARINE_SHARD = create("prismarine_shard");
    public static final ResourceKey<Item> NETHERITE_SCRAP = create("netherite_scrap");

    static ResourceKey<Item> create(String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
    }
}
