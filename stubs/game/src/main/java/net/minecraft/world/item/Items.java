// Stand-in for Minecraft's Items (not served by any registry).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item WOODEN_SWORD = tool("wooden_sword", 59);
    public static final Item WOODEN_SHOVEL = tool("wooden_shovel", 59);
    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", 59);
    public static final Item WOODEN_AXE = tool("wooden_axe", 59);
    public static final Item WOODEN_HOE = tool("wooden_hoe", 59);
    public static final Item STONE_SWORD = tool("stone_sword", 131);
    public static final Item STONE_SHOVEL = tool("stone_shovel", 131);
    public static final Item STONE_PICKAXE = tool("stone_pickaxe", 131);
    public static final Item STONE_AXE = tool("stone_axe", 131);
    public static final Item STONE_HOE = tool("stone_hoe", 131);
    public static final Item COPPER_SWORD = tool("copper_sword", 190);
    public static final Item COPPER_SHOVEL = tool("copper_shovel", 190);
    public static final Item COPPER_PICKAXE = tool("copper_pickaxe", 190);
    public static final Item COPPER_AXE = tool("copper_axe", 190);
    public static final Item COPPER_HOE = tool("copper_hoe", 190);
    public static final Item IRON_SWORD = tool("iron_sword", 250);
    public static final Item IRON_SHOVEL = tool("iron_shovel", 250);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", 250);
    public static final Item IRON_AXE = tool("iron_axe", 250);
    public static final Item IRON_HOE = tool("iron_hoe", 250);
    public static final Item GOLDEN_SWORD = tool("golden_sword", 32);
    public static final Item GOLDEN_SHOVEL = tool("golden_shovel", 32);
    public static final Item GOLDEN_PICKAXE = tool("golden_pickaxe", 32);
    public static final Item GOLDEN_AXE = tool("golden_axe", 32);
    public static final Item GOLDEN_HOE = tool("golden_hoe", 32);
    public static final Item DIAMOND_SWORD = tool("diamond_sword", 1561);
    public static final Item DIAMOND_SHOVEL = tool("diamond_shovel", 1561);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", 1561);
    public static final Item DIAMOND_AXE = tool("diamond_axe", 1561);
    public static final Item DIAMOND_HOE = tool("diamond_hoe", 1561);
    public static final Item NETHERITE_SWORD = tool("netherite_sword", 2031);
    public static final Item NETHERITE_SHOVEL = tool("netherite_shovel", 2031);
    public static final Item NETHERITE_PICKAXE = tool("netherite_pickaxe", 2031);
    public static final Item NETHERITE_AXE = tool("netherite_axe", 2031);
    public static final Item NETHERITE_HOE = tool("netherite_hoe", 2031);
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
    public static final Item COBBLESTONE = item("cobblestone");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item DIAMOND = item("diamond");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item NETHERITE_SCRAP = item("netherite_scrap");
    public static final Item STRING = item("string");
    public static final Item CARROT = item("carrot");
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane");
    public static final Item LEATHER = item("leather");
    public static final Item FLINT = item("flint");
    public static final Item BREEZE_ROD = item("breeze_rod");
    public static final Item PRISMARINE_SHARD = item("prismarine_shard");
    public static final Item WARPED_FUNGUS = item("warped_fungus");
    public static final Item BOOK = item("book");
    public static final Item ENCHANTED_BOOK = item("enchanted_book");

    private static Item item(String id) {
        return register(id, new Item.Properties());
    }

    private static Item tool(String id, int durability) {
        return register(id, new Item.Properties().durability(durability));
    }

    private static Item register(String id, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(id), new Item(properties));
    }
}
