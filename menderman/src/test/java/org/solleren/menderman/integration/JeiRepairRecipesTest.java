/*
 * Checks the JEI anvil repair recipes made through AnvilRecipeMaker once the game has started.
 * Menderman's recipes must come first, and vanilla repairs of the items in
 * EXPECTED_REPAIRABLE_VALUES must be gone. Each recipe's laid-out output damage, slot positions
 * and cost text are checked against the REPAIRING_COSTS_EXPERIENCE gamerule. All tests share one
 * integrated server and its gamerules, so each test sets the rule it relies on before building
 * layouts. One test changes the mace's fallback repairable and edits the expected map, which other
 * tests then see.
 */
package org.solleren.menderman.integration;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.library.gui.recipes.RecipeLayout;
import mezz.jei.library.plugins.vanilla.anvil.AnvilRecipe;
import mezz.jei.library.plugins.vanilla.anvil.AnvilRecipeCategory;
import mezz.jei.library.plugins.vanilla.anvil.AnvilRecipeMaker;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Repairable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.solleren.menderman.api.MendermanRepairHelper;
import org.solleren.menderman.api.gamerule.MendermanGamerules;
import org.solleren.menderman.world.item.MendermanDefaultComponents;

class JeiRepairRecipesTest {
    static MinecraftServer server;

    @BeforeAll
    static void start() {
        // Kept in a static field so every test in the class uses the same running server.
        server = Minecraft.start().startIntegratedServer();
        server.getPlayerList().placeNewPlayer("Dev");
    }

    @Test
    void repairRecipesReplaceVanillaOnesAndShowTheRepair() {
        // Turned off first, so the layouts below are built with no cost line.
        server.getGameRules().set(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.get(), false, server);
        List<IJeiAnvilRecipe> recipes = AnvilRecipeMaker.getRepairRecipes(AnvilRecipe::new, null).toList();
        // takeWhile counts only the leading run of Menderman recipes. A Menderman recipe placed
        // after any other recipe is left out of this count and then fails the check below.
        int ours = (int) recipes.stream().takeWhile(recipe -> recipe.getUid().getNamespace().equals("menderman")).count();
        assertTrue(ours > 0);
        // Past that run there must be no Menderman recipe, and no recipe whose left input is an
        // item in EXPECTED_REPAIRABLE_VALUES, so those items' plain repairs have been replaced.
        assertTrue(recipes.subList(ours, recipes.size()).stream().noneMatch(recipe -> recipe.getUid().getNamespace().equals("menderman")
                || MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.containsKey(recipe.getLeftInputs().getFirst().getItem())));
        for (IJeiAnvilRecipe recipe : recipes.subList(0, ours)) {
            RecipeLayout layout = RecipeLayout.create(new AnvilRecipeCategory(), recipe, null);
            ItemStack left = recipe.getLeftInputs().getFirst(), right = recipe.getRightInputs().getFirst();
            // For a self-repair the expected damage is the combine amount. Otherwise it is the
            // left damage minus the repair amount; for example, damage 200 and a repair amount of
            // 50 expect 150.
            int damage = recipe.getUid().getPath().startsWith("anvil.self_repair.")
                    ? MendermanRepairHelper.getRepairRequirementsCombineAmount(left, right)
                    : left.getDamageValue() - MendermanRepairHelper.getRepairRequirementsRepairAmount(left, right).getAsInt();
            // Slot 2 is read as the output. orElseThrow fails the test if it shows no stack.
            assertEquals(damage, layout.slots.get(2).getDisplayedItemStack().orElseThrow().getDamageValue());
            // Only self-repairs are checked against the recipe's own output as well.
            if (recipe.getUid().getPath().startsWith("anvil.self_repair.")) assertEquals(damage, recipe.getOutputs().getFirst().getDamageValue());
            // repairing costs no experience: no cost line, slots moved down by 11
            assertEquals(List.of(12, 12), List.of(((RecipeLayout.Slot) layout.slots.get(0)).y, layout.arrow.y));
            // No cost text at all while repairing costs no experience.
            assertTrue(layout.texts.isEmpty());
        }
        server.getGameRules().set(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.get(), true, server);
        RecipeLayout layout = RecipeLayout.create(new AnvilRecipeCategory(), recipes.getFirst(), null);
        // With the cost line back, the output slot sits at 12 - 11 = 1.
        assertEquals(1, ((RecipeLayout.Slot) layout.slots.get(2)).y);
        // Menderman's recipes use their own cost key, unlike the vanilla key in the test below.
        assertTrue(layout.texts.getFirst().getString().startsWith("container.menderman.repair.cost["));
    }

    @Test
    void recipeWithoutUidKeepsJeiOutputAndCostText() {
        ItemStack damaged = Items.IRON_SWORD.getDefaultInstance();
        damaged.setDamageValue(200);
        server.getGameRules().set(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.get(), true, server);
        // A recipe with a null uid: both inputs are the sword at damage 200 and the output is an
        // undamaged sword.
        RecipeLayout layout = RecipeLayout.create(new AnvilRecipeCategory(), new AnvilRecipe(List.of(damaged), List.of(damaged), List.of(Items.IRON_SWORD.getDefaultInstance()), null), null);
        // Damage 0 means the given output is shown unchanged rather than recomputed.
        assertEquals(0, layout.slots.get(2).getDisplayedItemStack().orElseThrow().getDamageValue());
        assertTrue(layout.texts.getFirst().getString().startsWith("container.repair.cost["));
    }

    @Test
    void itemWithNoBoundMaterialsGetsOnlySelfRepair() {
        // An empty holder set gives the mace no materials, so only the self-repair is left. Its
        // path joins namespace and path with an underscore. This fallback stays set for the rest
        // of the run.
        MendermanDefaultComponents.setFallbackRepairables(Items.MACE, new Repairable(HolderSet.direct(List.of())));
        assertEquals(List.of(Identifier.fromNamespaceAndPath("menderman", "anvil.self_repair.minecraft_mace")), uids(Items.MACE));
        // An item with no expected repairable is not filtered out.
        HolderSet<Item> expected = MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.remove(Items.IRON_SWORD);
        assertEquals(2, uids(Items.IRON_SWORD).size());
        // Puts the entry back so other tests see the original map.
        MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.put(Items.IRON_SWORD, expected);
    }

    /**
     * Builds the recipes again on each call, so the result follows the current fallbacks and map.
     * It keeps only Menderman uids whose first left input is the item.
     */
    static List<Identifier> uids(Item item) {
        return AnvilRecipeMaker.getRepairRecipes(AnvilRecipe::new, null).filter(recipe -> recipe.getLeftInputs().getFirst().is(item)
                && recipe.getUid().getNamespace().equals("menderman")).map(IJeiAnvilRecipe::getUid).toList();
    }
}
