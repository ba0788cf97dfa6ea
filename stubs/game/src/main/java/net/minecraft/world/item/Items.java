// Stand-in for Minecraft's Items (not served by any registry).
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    private static final String[] TIERS = {"wooden", "stone", "copper", "iron", "golden", "diamond", "netherite"};
    private static final int[] TIER_DURABILITIES = {59, 131, 190, 250, 32, 1561, 2031};

    static {
        for (int i = 0; i < TIERS.length; i++) {
            for (String tool : List.of("sword", "shovel", "pickaxe", "axe", "hoe")) {
                tool(TIERS[i] + "_" + tool, TIER_DURABILITIES[i]);
            }
        }
    }

    public static final Item WOODEN_SWORD = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("wooden_sword"));
    public static final Item STONE_SWORD = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("stone_sword"));
    public static final Item IRON_SWORD = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("iron_sword"));
    public static final Item BOW = tool("bow", 384);
    public static final Item BRUSH = tool("brush", 64);
    public static final Item CARROT_ON_A_STICK = tool("carrot_on_a_stick", 25);
    public static final Item CROSSBOW = tool("crossbow", 465);
    public static final Item ELYTRA = tool("elytra", 432);
    public static final Item FISHING_ROD = tool("fishing_rod", 64);
    public static final Item FLINT_AND_STEEL = tool("flint_and_steel", 64);
    public static final Item MACE = tool("mace", 500);
    public static final Item TRIDENT = tool("trident", 250);
    public static final Item SHEARS = tool("shears", 238);
    public static final Item SHIELD = tool("shield", 336);
    public static final Item WARPED_FUNGUS_ON_A_STICK = tool("warped_fungus_on_a_stick", 100);
    public static final Item STICK = item("stick");
    public static final Item OAK_PLANKS = item("oak_planks");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item DIAMOND = item("diamond");
    public static final Item ENCHANTED_BOOK = item("enchanted_book");

    static {
        for (String id : List.of("cobblestone", "copper_ingot", "gold_ingot", "netherite_ingot", "netherite_scrap", "string", "carrot",
                "phantom_membrane", "flint", "breeze_rod", "prismarine_shard", "warped_fungus")) {
            item(id);
        }
    }

    private static Item item(String id) {
        return register(id, new Item.Properties());
    }

    /**
     * Gives the item only a durability, unlike many Minecraft tools, which also get attribute,
     * enchantable or repairable components.
     */
    private static Item tool(String id, int durability) {
        return register(id, new Item.Properties().durability(durability));
    }

    private static Item register(String id, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(id), new Item(properties));
    }
}
