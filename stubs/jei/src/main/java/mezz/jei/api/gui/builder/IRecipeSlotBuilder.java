// Stand-in for JEI's IRecipeSlotBuilder (not served by any registry).
package mezz.jei.api.gui.builder;

public interface IRecipeSlotBuilder extends IIngredientAcceptor<IRecipeSlotBuilder> {
}
