// Stand-in for JEI's IRecipeExtrasBuilder (not served by any registry).
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.ingredient.IRecipeSlotDrawablesView;
import mezz.jei.api.gui.placement.IPlaceable;
import net.minecraft.network.chat.Component;

public interface IRecipeExtrasBuilder {
    IRecipeSlotDrawablesView getRecipeSlots();

    IPlaceable<?> addRecipeArrow();

    void addText(Component text, int x, int y);
}
