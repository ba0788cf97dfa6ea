/*
 * Declares the mod's own item tag keys, each named repairs_<group> in the menderman namespace.
 * Keys for material tiers, from wooden through netherite tools, come first, followed by single
 * tool kinds such as bows, elytras and shields. The nested itemTag fixes the registry to items and
 * passes the name to the generic tagKey, which adds the mod namespace through Menderman.id. Which
 * items each tag holds comes from loaded data, not from this class.
 */
package org.solleren.menderman;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class MendermanTags {
    public static class ItemTags {
        public static final TagKey<Item> REPAIRS_WOODEN_TOOLS = itemTag("repairs_wooden_tools");
        public static final TagKey<Item> REPAIRS_STONE_TOOLS = itemTag("repairs_stone_tools");
        public static final TagKey<Item> REPAIRS_COPPER_TOOLS = itemTag("repairs_copper_tools");
        public static final TagKey<Item> REPAIRS_IRON_TOOLS = itemTag("repairs_iron_tools");
        public static final TagKey<Item> REPAIRS_GOLD_TOOLS = itemTag("repairs_gold_tools");
        public static final TagKey<Item> REPAIRS_DIAMOND_TOOLS = itemTag("repairs_diamond_tools");
        public static final TagKey<Item> REPAIRS_NETHERITE_TOOLS = itemTag("repairs_netherite_tools");

        public static final TagKey<Item> REPAIRS_BOWS = itemTag("repairs_bows");
        public static final TagKey<Item> REPAIRS_BRUSHES = itemTag("repairs_brushes");
        public static final TagKey<Item> REPAIRS_CARROT_ON_A_STICKS = itemTag("repairs_carrot_on_a_sticks");
        public static final TagKey<Item> REPAIRS_CROSSBOWS = itemTag("repairs_crossbows");
        public static final TagKey<Item> REPAIRS_ELYTRAS = itemTag("repairs_elytras");
        public static final TagKey<Item> REPAIRS_FISHING_RODS = itemTag("repairs_fishing_rods");
        public static final TagKey<Item> REPAIRS_FLINT_AND_STEELS = itemTag("repairs_flint_and_steels");
        public static final TagKey<Item> REPAIRS_MACES = itemTag("repairs_maces");
        public static final TagKey<Item> REPAIRS_TRIDENTS = itemTag("repairs_tridents");

        public static final TagKey<Item> REPAIRS_SHEARS = itemTag("repairs_shears");
        public static final TagKey<Item> REPAIRS_SHIELDS = itemTag("repairs_shields");
        public static final TagKey<Item> REPAIRS_WARPED_FUNGUS_ON_A_STICKS = itemTag("repairs_warped_fungus_on_a_sticks");

        /**
         * For example, itemTag("repairs_shears") yields the item tag menderman:repairs_shears.
         */
        private static TagKey<Item> itemTag(String name) {
            return tagKey(Registries.ITEM, name);
        }
    }

    /**
     * Generic over the registry type, so tags for other registries could share it; only the item
     * tags use it here.
     */
    private static <T> TagKey<T> tagKey(ResourceKey<? extends Registry<T>> registry, String name) {
        return TagKey.create(registry, Menderman.id(name));
    }
}
