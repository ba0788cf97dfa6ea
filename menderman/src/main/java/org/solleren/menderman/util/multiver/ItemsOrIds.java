/*
 * Gathers item resource keys under one set of constant names, so other code can refer to these
 * items through this class. Most come straight from ItemIds, while carrot and warped fungus are
 * derived from block-item pairs in BlockItemIds by taking their item key.
 */
package org.solleren.menderman.util.multiver;

import net.minecraft.references.BlockItemIds;
import net.minecraft.references.ItemIds;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ItemsOrIds {

    private ItemsOrIds(){
        // no impl
    }

    public static final ResourceKey<Item> STICK = ItemIds.STICK;
    public static final ResourceKey<Item> CARROT = BlockItemIds.CARROT_CROP.item();
    public static final ResourceKey<Item> PHANTOM_MEMBRANE = ItemIds.PHANTOM_MEMBRANE;
    public static final ResourceKey<Item> LEATHER = ItemIds.LEATHER;
    public static final ResourceKey<Item> FLINT = ItemIds.FLINT;
    public static final ResourceKey<Item> BREEZE_ROD = ItemIds.BREEZE_ROD;
    public static final ResourceKey<Item> PRISMARINE_SHARD = ItemIds.PRISMARINE_SHARD;
    public static final ResourceKey<Item> WARPED_FUNGUS = BlockItemIds.WARPED_FUNGUS.item();
    public static final ResourceKey<Item> NETHERITE_SCRAP = ItemIds.NETHERITE_SCRAP;

}
