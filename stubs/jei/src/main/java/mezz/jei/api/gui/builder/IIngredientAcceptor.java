// Stand-in for JEI's IIngredientAcceptor (not served by any registry).
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    THIS add(ItemStack itemStack);

    THIS addItemStacks(List<ItemStack> itemStacks);
}
