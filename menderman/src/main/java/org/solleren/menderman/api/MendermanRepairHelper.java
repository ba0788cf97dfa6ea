package org.solleren.menderman.api;

import java.util.Comparator;
import java.util.Objects;
import java.util.OptionalInt;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.solleren.menderman.api.component.MendermanDataComponents;
import org.solleren.menderman.api.component.RepairRequirements;

public class MendermanRepairHelper {
    /**
     * Gets the amount of repair items consumed when repairing the provided
     * stack with the repair item stack.
     */
    public static int getRepairItemCount(ItemStack stack, ItemStack repairItemStack) {
        // Example: damage 50 of 100 with 4 units needed gives ceil(0.5 * 4) = 2, capped at the
        // repair stack's count.
        return Math.min(Mth.ceil(((float) stack.getDamageValue() / stack.getMaxDamage()) *
                        getMaximumItemRepairMaterialCount(stack, repairItemStack)),
                repairItemStack.getCount());
    }

    /**
     * Returns the amount the provided stack will be repaired if it can be
     * repaired. Otherwise, an empty optional is returned.
     */
    public static OptionalInt getRepairRequirementsRepairAmount(ItemStack stack, ItemStack repairItemStack) {
        // Items without repair requirements cannot be repaired this way, which is why the result
        // is empty. Undamaged items need 0.
        if (!stack.has(MendermanDataComponents.REPAIR_REQUIREMENTS.get())) return OptionalInt.empty();
        if (stack.getDamageValue() == 0) return OptionalInt.of(0);

        int maxRequirementCount = getMaximumItemRepairMaterialCount(stack, repairItemStack);
        int repairItemCount = getRepairItemCount(stack, repairItemStack);

        // Example: max damage 100 with 4 units gives ceil(25) = 25 per item. Two items repair 50,
        // which may exceed the current damage.
        return OptionalInt.of(Mth.ceil((float) stack.getMaxDamage() / maxRequirementCount) * repairItemCount);
    }

    /**
     * Gets the lowest possible amount of repair material units required to
     * repair the provided stack with the provided repair item stack.
     */
    public static int getMaximumItemRepairMaterialCount(ItemStack stack, ItemStack repairItemStack) {
        if (stack.has(MendermanDataComponents.REPAIR_REQUIREMENTS.get())) {
            RepairRequirements requirements = stack.get(MendermanDataComponents.REPAIR_REQUIREMENTS.get());
            assert requirements != null;

            // Use the fallback value, or 1, if no entry matches the repair item
            return requirements.items().entrySet().stream()
                    .map(entry -> entry.getKey().contains(repairItemStack.typeHolder()) ? entry.getValue() : null)
                    .filter(Objects::nonNull)
                    .min(Comparator.comparingInt(value -> value))
                    .orElseGet(() -> requirements.fallback().orElse(1));
        }

        // Without requirements, counts steps of min(damage, max / 4), at least 1, needed to cover
        // max damage. Example: max 100 with damage 30 takes 4 steps, and with damage 10 it takes 10.
        int repairCount = 0;
        int damageToRepair = stack.getMaxDamage();
        int repairAmount = Math.max(1, Math.min(stack.getDamageValue(), stack.getMaxDamage() / 4));

        while (damageToRepair > 0) {
            repairCount++;
            damageToRepair -= repairAmount;
            repairAmount = Math.max(1, Math.min(stack.getDamageValue(), stack.getMaxDamage() / 4));
        }

        return repairCount;
    }

    /**
     * Returns the value the damage on the provided stack must be subtracted by
     * for it to be considered 'combined'. This mimics the repair formula used in
     * anvils, but scaled to the stack's repair requirements
     */
    public static int getRepairRequirementsCombineAmount(ItemStack stack, ItemStack other) {
        // Example: max 100 with 4 units gives 25 per unit. With damages 60 and 40, ceil(60 / 25) =
        // 3 and 100 / 3 = 33, so the result is 40 - 33 = 7, clamped at 0.
        int minDamage = Math.min(stack.getDamageValue(), other.getDamageValue());
        int maxDamage = Math.max(stack.getDamageValue(), other.getDamageValue());

        int requiredRepairAmount = getMaximumItemRepairMaterialCount(stack, other);

        int damageRepairPerUnit = stack.getMaxDamage() /
                Math.max(Mth.positiveCeilDiv(maxDamage, stack.getMaxDamage() / requiredRepairAmount), 1);

        return Math.max(0, minDamage - damageRepairPerUnit);
    }
}
