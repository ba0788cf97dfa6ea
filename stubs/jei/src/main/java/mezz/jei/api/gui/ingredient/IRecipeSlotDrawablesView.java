// Stand-in for JEI's IRecipeSlotDrawablesView (not served by any registry).
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotDrawablesView {
    List<IRecipeSlotDrawable> getSlots();
}
