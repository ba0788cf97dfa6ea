// Stand-in for JEI's RecipeLayout (not served by any registry).
package mezz.jei.library.gui.recipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawablesView;
import mezz.jei.api.gui.placement.IPlaceable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class RecipeLayout implements IRecipeLayoutBuilder, IRecipeExtrasBuilder {
    public final List<IRecipeSlotDrawable> slots = new ArrayList<>();
    public final List<Component> texts = new ArrayList<>();
    public final Slot arrow = new Slot();

    public static <T> RecipeLayout create(IRecipeCategory<T> category, T recipe, IFocusGroup focuses) {
        RecipeLayout layout = new RecipeLayout();
        category.setRecipe(layout, recipe, focuses);
        category.createRecipeExtras(layout, recipe, focuses);
        category.onDisplayedIngredientsUpdate(recipe, layout.slots, focuses);
        return layout;
    }

    @Override
    public IRecipeSlotBuilder addInputSlot(int x, int y) {
        Slot slot = new Slot().setPosition(x, y);
        slots.add(slot);
        return slot;
    }

    /**
     * Unlike JEI, where an output slot takes the output ingredient role, this stub gives it
     * exactly the same slot as an input.
     */
    @Override
    public IRecipeSlotBuilder addOutputSlot(int x, int y) {
        return addInputSlot(x, y);
    }

    @Override
    public IRecipeSlotDrawablesView getRecipeSlots() {
        return () -> slots;
    }

    @Override
    public IPlaceable<?> addRecipeArrow() {
        return arrow;
    }

    @Override
    public void addText(Component text, int x, int y) {
        texts.add(text);
    }

    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotDrawable, IPlaceable<Slot> {
        public int y;
        private final List<ItemStack> stacks = new ArrayList<>();
        private Slot overrides;

        /**
         * The x position is dropped and only y is kept, and addText likewise ignores its
         * coordinates, whereas JEI places both.
         */
        @Override
        public Slot setPosition(int x, int y) {
            this.y = y;
            return this;
        }

        @Override
        public IRecipeSlotBuilder add(ItemStack itemStack) {
            return addItemStacks(List.of(itemStack));
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks) {
            stacks.addAll(itemStacks);
            return this;
        }

        @Override
        public Optional<ItemStack> getDisplayedItemStack() {
            return (overrides != null ? overrides : this).stacks.stream().findFirst();
        }

        @Override
        public IIngredientAcceptor<?> createDisplayOverrides() {
            return overrides = new Slot();
        }
    }
}
