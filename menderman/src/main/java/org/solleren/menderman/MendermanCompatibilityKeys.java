/*
 * Declares item tag keys in other namespaces: the shared "c" convention tags for tool kinds, and
 * tags in the farmersdelight namespace. A TagKey only names a tag, so each key resolves to
 * whatever items the loaded data puts in that tag, and it is empty if nothing does.
 */
package org.solleren.menderman;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class MendermanCompatibilityKeys {
    public static class ConventionalTags {
        public static final TagKey<Item> BOW_TOOLS = itemTag("c", "tools/bow");
        public static final TagKey<Item> BRUSH_TOOLS = itemTag("c", "tools/brush");
        public static final TagKey<Item> CROSSBOW_TOOLS = itemTag("c", "tools/crossbow");
        public static final TagKey<Item> FISHING_ROD_TOOLS = itemTag("c", "tools/fishing_rod");
        public static final TagKey<Item> IGNITER_TOOLS = itemTag("c", "tools/igniter");
        public static final TagKey<Item> MACE_TOOLS = itemTag("c", "tools/mace");
        public static final TagKey<Item> SHEAR_TOOLS = itemTag("c", "tools/shear");
        public static final TagKey<Item> SHIELD_TOOLS = itemTag("c", "tools/shield");
        public static final TagKey<Item> SPEAR_TOOLS = itemTag("c", "tools/spear");
    }

    public static class FarmersDelight {
        public static final TagKey<Item> KNIVES_TOOLS = itemTag("farmersdelight", "tools/knives");
        public static final TagKey<Item> FLINT_TOOL_MATERIALS = itemTag("farmersdelight", "flint_tool_materials");
    }

    /**
     * Builds namespace:path under the item registry; for example, ("c", "tools/bow") becomes
     * c:tools/bow.
     */
    private static TagKey<Item> itemTag(String namespace, String path) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(namespace, path));
    }
}
