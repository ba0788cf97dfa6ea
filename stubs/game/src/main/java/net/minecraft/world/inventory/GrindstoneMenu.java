// Stand-in for Minecraft's GrindstoneMenu (not served by any registry).
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class GrindstoneMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public GrindstoneMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(MenuType.GRINDSTONE, containerId);
        this.access = access;
        addSlot(new Slot(this::createResult));
        addSlot(new Slot(this::createResult));
        addSlot(new Slot(() -> {}));
    }

    private void createResult() {
        getSlot(2).set(computeResult(getSlot(0).getItem(), getSlot(1).getItem()));
    }

    private ItemStack computeResult(ItemStack input, ItemStack additional) {
        if (input.isEmpty() && additional.isEmpty() || input.getCount() > 1 || additional.getCount() > 1) return ItemStack.EMPTY;
        if (input.isEmpty() || additional.isEmpty()) {
            ItemStack item = input.isEmpty() ? additional : input;
            return EnchantmentHelper.hasAnyEnchantments(item) ? removeNonCursesFrom(item.copy()) : ItemStack.EMPTY;
        }
        return mergeItems(input, additional);
    }

    private ItemStack mergeItems(ItemStack input, ItemStack additional) {
        if (!input.is(additional.getItem())) return ItemStack.EMPTY;
        int durability = Math.max(input.getMaxDamage(), additional.getMaxDamage());
        int remaining1 = input.getMaxDamage() - input.getDamageValue();
        int remaining2 = additional.getMaxDamage() - additional.getDamageValue();
        int remaining = remaining1 + remaining2 + durability * 5 / 100;
        ItemStack result = input.copyWithCount(1);
        if (result.isDamageableItem()) {
            result.set(DataComponents.MAX_DAMAGE, durability);
            result.setDamageValue(Math.max(durability - remaining, 0));
        }
        // Unlike Minecraft, the second item's enchantments are not merged into the result before
        // curses are filtered.
        return removeNonCursesFrom(result);
    }

    private ItemStack removeNonCursesFrom(ItemStack item) {
        // Keeps enchantments whose id path ends in _curse, unlike Minecraft, which checks the
        // curse tag.
        ItemEnchantments enchantments = EnchantmentHelper.updateEnchantments(item, id -> id.getPath().endsWith("_curse"));
        int repairCost = 0;
        for (int i = 0; i < enchantments.size(); i++) repairCost = AnvilMenu.calculateIncreasedRepairCost(repairCost);
        item.set(DataComponents.REPAIR_COST, repairCost);
        return item;
    }
}
