// Stand-in for JEI's IRecipeSlotDrawable (not served by any registry).
package mezz.jei.api.gui.ingredient;

import java.util.Optional;

import mezz.jei.api.gui.builder.IIngredientAcceptor;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotDrawable {
    Optional<ItemStack> getDisplayedItemStack();

    IIngredientAcceptor<?> createDisplayOverrides();
}
