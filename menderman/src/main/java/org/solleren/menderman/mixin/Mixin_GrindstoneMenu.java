package org.solleren.menderman.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.solleren.menderman.api.MendermanRepairHelper;
import org.solleren.menderman.api.component.MendermanDataComponents;
import org.solleren.menderman.api.component.RepairRequirements;
import org.solleren.menderman.api.gamerule.MendermanGamerules;

@Mixin(GrindstoneMenu.class)
public abstract class Mixin_GrindstoneMenu extends AbstractContainerMenu {

	@Shadow @Final private ContainerLevelAccess access;

	protected Mixin_GrindstoneMenu(@Nullable MenuType<?> menuType, int containerId) {
		super(menuType, containerId);
	}

	/**
	 * Disables increased grindstone cost.
	 * @param instance the itemstack to set the data component for.
	 * @param type the data component type.
	 * @param data the data component to set.
	 * @return Whether the data component should still be set.
	 * @param <T> The type of the data component.
	 */
	@WrapWithCondition(method = "removeNonCursesFrom", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;set(Lnet/minecraft/core/component/DataComponentType;Ljava/lang/Object;)Ljava/lang/Object;"))
	private <T> boolean menderman$disableIncreasedGrindstoneCost(ItemStack instance, DataComponentType<T> type, T data) {
		// The component is set only when the compounding repair cost rule is on, or when no level
		// is available. With the rule off, the write is skipped.
		return access.evaluate((Level level, BlockPos pos) -> MendermanGamerules.compoundingRepairCost(level)).orElse(true);
	}

	/**
	 * Cancels the increased repair cost when dealing with custom repair requirements.
	 * @param original The original first argument of Math.max.
	 * @param input The input item.
	 * @param additional The repair item.
	 * @return The new repair cost.
	 */
	@ModifyArg(method = "mergeItems", at = @At(value = "INVOKE", target = "Ljava/lang/Math;max(II)I", ordinal = 1),
			index = 0)
	private int menderman$cancelIncreasedRepairCostStarting(int original, @Local(name = "input") ItemStack input, @Local(name = "additional") ItemStack additional) {
		// The stack carrying repair requirements becomes the reference, and input wins when both
		// carry them. The other stack is passed as the second argument below.
		ItemStack referenceItem = input.has(MendermanDataComponents.REPAIR_REQUIREMENTS.get()) ? input : additional;
		RepairRequirements repairRequirements = referenceItem.get(MendermanDataComponents.REPAIR_REQUIREMENTS.get());

		// When neither stack has the component, the vanilla first argument of Math.max is kept
		// unchanged.
		if (repairRequirements != null) {
			// This is an identity check, so the other stack is picked even when both stacks are
			// equal in content.
			return MendermanRepairHelper.getRepairRequirementsCombineAmount(referenceItem, input == referenceItem ? additional : input);
		}
		return original;
	}
}
