/*
 * Adjusts JEI's anvil recipe layout for the client's current level. When repairing costs no
 * experience there, the input slots, output slots and placed extras all move down by the same
 * offset, and the cost read by createRecipeExtras is replaced with null. A separate hook switches
 * the translation key for recipes whose id path contains "repair". Every level check first
 * requires a loaded client level; with none, all positions and the cost stay as JEI computed them.
 * remap is false because these are JEI's own classes.
 */
package org.solleren.menderman.mixin.integration.jei;

import com.llamalad7.mixinextras.expression.Definition;
import com.llamalad7.mixinextras.expression.Expression;
import com.llamalad7.mixinextras.sugar.Local;

import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.library.plugins.vanilla.anvil.AnvilRecipeCategory;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.solleren.menderman.api.gamerule.MendermanGamerules;
import org.solleren.menderman.client.MendermanLangHelper;

@Mixin(value = AnvilRecipeCategory.class, remap = false)
public class Mixin_AnvilRecipeCategory {
	/**
	 * <p>Aligns the slots to match a removed repair cost, if that's the case.</p>
	 */
	@ModifyArg(method = "setRecipe(Lmezz/jei/api/gui/builder/IRecipeLayoutBuilder;Lmezz/jei/api/recipe/vanilla/IJeiAnvilRecipe;Lmezz/jei/api/recipe/IFocusGroup;)V",
			at = @At(value = "INVOKE", target = "Lmezz/jei/api/gui/builder/IRecipeLayoutBuilder;addInputSlot(II)Lmezz/jei/api/gui/builder/IRecipeSlotBuilder;"), index = 1)
	private int menderman$centerInputSlotsYWhenNoExperienceCost(int y) {
		// Index 1 is the y argument of addInputSlot, so a slot JEI places at y 20 lands at y 31.
		// The output slot and extras hooks below add the same 11, so every element keeps its
		// relative position.
		if (Minecraft.getInstance().level != null && !MendermanGamerules.doesRepairingCostExperience(Minecraft.getInstance().level)) {
			return y + 11;
		}
		return y;
	}

	@ModifyArg(method = "setRecipe(Lmezz/jei/api/gui/builder/IRecipeLayoutBuilder;Lmezz/jei/api/recipe/vanilla/IJeiAnvilRecipe;Lmezz/jei/api/recipe/IFocusGroup;)V",
			at = @At(value = "INVOKE", target = "Lmezz/jei/api/gui/builder/IRecipeLayoutBuilder;addOutputSlot(II)Lmezz/jei/api/gui/builder/IRecipeSlotBuilder;"), index = 1)
	private int menderman$centerOutputSlotsYWhenNoExperienceCost(int y) {
		// This is the same condition and offset as the input slots, applied to every addOutputSlot
		// call in setRecipe.
		if (Minecraft.getInstance().level != null && !MendermanGamerules.doesRepairingCostExperience(Minecraft.getInstance().level)) {
			return y + 11;
		}
		return y;
	}

	@ModifyArg(method = "createRecipeExtras(Lmezz/jei/api/gui/widgets/IRecipeExtrasBuilder;Lmezz/jei/api/recipe/vanilla/IJeiAnvilRecipe;Lmezz/jei/api/recipe/IFocusGroup;)V",
			at = @At(value = "INVOKE", target = "Lmezz/jei/api/gui/placement/IPlaceable;setPosition(II)Lmezz/jei/api/gui/placement/IPlaceable;"),
			index = 1)
	private int menderman$centerPlaceableExtrasYWhenNoExperienceCost(int y) {
		// Every setPosition call in createRecipeExtras gets the same shift, so the extras stay
		// aligned with the moved slots.
		if (Minecraft.getInstance().level != null && !MendermanGamerules.doesRepairingCostExperience(Minecraft.getInstance().level)) {
			return y + 11;
		}
		return y;
	}

	/**
	 * The expression matches the assignment of getCost's result. Shifting AFTER it replaces the
	 * cost local right after it is stored, so the rest of createRecipeExtras reads the replaced
	 * value.
	 */
	@ModifyVariable(method = "createRecipeExtras(Lmezz/jei/api/gui/widgets/IRecipeExtrasBuilder;Lmezz/jei/api/recipe/vanilla/IJeiAnvilRecipe;Lmezz/jei/api/recipe/IFocusGroup;)V",
			at = @At(value = "MIXINEXTRAS:EXPRESSION", shift = At.Shift.AFTER),
			name = "cost")
	@Definition(id = "getCost", method = "Lmezz/jei/library/plugins/vanilla/anvil/AnvilRecipeCategory;getCost(Lmezz/jei/api/gui/ingredient/IRecipeSlotDrawablesView;)Ljava/lang/Integer;")
	@Expression("? = ?.getCost(?)")
	private Integer menderman$disableMessageWithZeroLevels(Integer original) {
		// When repairing costs no experience, the rest of the method sees null instead of the
		// computed level count.
		if (Minecraft.getInstance().level != null && !MendermanGamerules.doesRepairingCostExperience(Minecraft.getInstance().level)) {
			return null;
		}
		return original;
	}

	@ModifyArg(method = "createRecipeExtras(Lmezz/jei/api/gui/widgets/IRecipeExtrasBuilder;Lmezz/jei/api/recipe/vanilla/IJeiAnvilRecipe;Lmezz/jei/api/recipe/IFocusGroup;)V",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/network/chat/Component;translatable(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/network/chat/MutableComponent;"),
			index = 0)
	private String menderman$modifyJeiRepairMessage(String original, @Local(argsOnly = true) IJeiAnvilRecipe recipe) {
		// The null check on the id comes first, because getPath would fail on a null id. The key
		// swap also applies to every translatable call in createRecipeExtras, and only when the
		// lang helper reports the entry.
		if (recipe.getUid() != null && recipe.getUid().getPath().contains("repair")) {
			if (MendermanLangHelper.hasLangEntry("container.menderman.repair.cost", original)) {
				return "container.menderman.repair.cost";
			}
		}
		return original;
	}
}
