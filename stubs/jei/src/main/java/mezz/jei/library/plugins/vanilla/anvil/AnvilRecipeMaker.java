// Stand-in for JEI's AnvilRecipeMaker (not served by any registry).
package mezz.jei.library.plugins.vanilla.anvil;

import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.library.util.ResourceLocationUtil;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AnvilRecipeMaker {
    public static Stream<IJeiAnvilRecipe> getRepairRecipes(IVanillaRecipeFactory vanillaRecipeFactory, IIngredientHelper<ItemStack> ingredientHelper) {
        return BuiltInRegistries.ITEM.listElements().map(Holder::value).filter(item -> item.components().has(DataComponents.REPAIRABLE)).flatMap(item -> {
            String path = ResourceLocationUtil.sanitizePath(BuiltInRegistries.ITEM.getKey(item).toString());
            ItemStack threeQuarters = damaged(item, 3);
            List<ItemStack> materials = item.components().get(DataComponents.REPAIRABLE).items().stream().filter(Holder::isBound).map(h -> h.value().getDefaultInstance()).toList();
            IJeiAnvilRecipe withSame = vanillaRecipeFactory.createAnvilRecipe(List.of(threeQuarters), List.of(threeQuarters), List.of(damaged(item, 2)), Identifier.withDefaultNamespace("anvil.self_repair." + path));
            if (materials.isEmpty()) return Stream.of(withSame);
            return Stream.of(vanillaRecipeFactory.createAnvilRecipe(List.of(threeQuarters), materials, List.of(damaged(item, 2)), Identifier.withDefaultNamespace("anvil.materials_repair." + path)), withSame);
        });
    }

    private static ItemStack damaged(Item item, int quarters) {
        ItemStack stack = item.getDefaultInstance();
        stack.setDamageValue(stack.getMaxDamage() * quarters / 4);
        return stack;
    }
}
