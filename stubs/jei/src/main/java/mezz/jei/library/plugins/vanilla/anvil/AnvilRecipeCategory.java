// Stand-in for JEI's AnvilRecipeCategory (not served by any registry).
package mezz.jei.library.plugins.vanilla.anvil;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawablesView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

public class AnvilRecipeCategory implements IRecipeCategory<IJeiAnvilRecipe> {
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, IJeiAnvilRecipe recipe, IFocusGroup focuses) {
        builder.addInputSlot(1, 1).addItemStacks(recipe.getLeftInputs());
        builder.addInputSlot(50, 1).addItemStacks(recipe.getRightInputs());
        builder.addOutputSlot(108, 1).addItemStacks(recipe.getOutputs());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, IJeiAnvilRecipe recipe, IFocusGroup focuses) {
        builder.addRecipeArrow().setPosition(76, 1);
        Integer cost = this.getCost(builder.getRecipeSlots());
        if (cost != null) {
            builder.addText(Component.translatable("container.repair.cost", cost), 2, 27);
        }
    }

    protected Integer getCost(IRecipeSlotDrawablesView recipeSlots) {
        int cost = 1;
        for (IRecipeSlotDrawable slot : recipeSlots.getSlots().subList(0, 2)) {
            cost += slot.getDisplayedItemStack().map(stack -> stack.getOrDefault(DataComponents.REPAIR_COST, 0)).orElse(0);
        }
        return cost;
    }
}
