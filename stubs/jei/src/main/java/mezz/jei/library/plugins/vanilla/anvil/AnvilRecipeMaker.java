// Stand-in for JEI's AnvilRecipeMaker (not served by any registry).
package mezz.jei.library.plugins.vanilla.anvil;

import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AnvilRecipeMaker {
    public static Stream<IJeiAnvilRecipe> getRepairRecipes(IVanillaRecipeFactory vanillaRecipeFactory, IIngredientHelper<ItemStack> ingredientHelper) {
        // Only self-repair recipes are made here; JEI also builds recipes that repair items with
        // their repair materials.
        return BuiltInRegistries.ITEM.listElements().map(Holder::value).filter(item -> item.components().has(DataComponents.REPAIRABLE)).map(item -> {
            ItemStack threeQuarters = damaged(item, 3);
            return vanillaRecipeFactory.createAnvilRecipe(List.of(threeQuarters), List.of(threeQuarters), List.of(damaged(item, 2)), Identifier.withDefaultNamespace("anvil.self_repair." + BuiltInRegistries.ITEM.getKey(item).getPath()));
        });
    }

    private static ItemStack damaged(Item item, int quarters) {
        ItemStack stack = item.getDefaultInstance();
        stack.setDamageValue(stack.getMaxDamage() * quarters / 4);
        return stack;
    }
}
