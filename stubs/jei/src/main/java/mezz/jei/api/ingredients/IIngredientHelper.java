// Stand-in for JEI's IIngredientHelper (not served by any registry).
package mezz.jei.api.ingredients;

public interface IIngredientHelper<V> {
}
