/*
 * Rewrites the stream of anvil repair recipes that JEI builds. The Menderman repair recipes come
 * first. They are followed by the original recipes, minus any original recipe whose left input
 * matches the left input of a Menderman recipe.
 */
package org.solleren.menderman.mixin.integration.jei;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.library.plugins.vanilla.anvil.AnvilRecipeMaker;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.solleren.menderman.integration.jei.MendermanJeiHelper;

@Mixin(value = AnvilRecipeMaker.class, remap = false)
public abstract class Mixin_AnvilRecipeMaker {
	/**
	 * <p>Adds our repair recipes and removes original recipes with the same left input as our recipes.</p>
	 */
	@ModifyReturnValue(method = "getRepairRecipes(Lmezz/jei/api/recipe/vanilla/IVanillaRecipeFactory;Lmezz/jei/api/ingredients/IIngredientHelper;)Ljava/util/stream/Stream;",
			at = @At("RETURN"))
	private static Stream<IJeiAnvilRecipe> menderman$replaceAnvilRecipes(Stream<IJeiAnvilRecipe> original, @Local(argsOnly = true) IVanillaRecipeFactory vanillaRecipeFactory) {
		// The recipes are collected into a list because they are streamed once for every left
		// input of every original recipe, and a Stream can only be consumed once.
		List<IJeiAnvilRecipe> newRecipes = MendermanJeiHelper.getMendermanRepairRecipes(vanillaRecipeFactory).toList();

		// The filter drops an original recipe if any of its left inputs is the same item as any
		// left input of any new recipe. For example, if a new recipe lists an iron sword on the
		// left, every original recipe with an iron sword on the left is removed.
		return Stream.concat(newRecipes.stream(), original.filter(originalRecipe -> {
			return originalRecipe.getLeftInputs().stream().noneMatch(stack -> {
				return newRecipes.stream().anyMatch(newRecipe -> {
					return newRecipe.getLeftInputs().stream().anyMatch(newInput -> {
						return ItemStack.isSameItem(stack, newInput);
					});
				});
			});
		}));
	}
}
