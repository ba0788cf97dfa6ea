// Stand-in for JEI's IFocusGroup (not served by any registry).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
