/*
 * Hooks REI's display holder so the map returned by getUnmodifiable is first passed through
 * MendermanReiClientPlugin.sortDisplayList; the ordering rules live in that method.
 */
package org.solleren.menderman.mixin.integration.roughlyenoughitems;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.impl.common.registry.displays.DisplaysHolderImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.solleren.menderman.integration.rei.MendermanReiClientPlugin;

@Mixin(value = DisplaysHolderImpl.class, remap = false)
public class Mixin_DisplaysHolderImpl {
    @ModifyReturnValue(
            method = "getUnmodifiable", at = @At("RETURN")
    )
    private Map<CategoryIdentifier<?>, List<Display>> menderman$sortEntryToAppendExistingRepairRecipes(Map<CategoryIdentifier<?>, List<Display>> original) {
        // Whatever map sortDisplayList returns replaces the holder's result for every caller.
        return MendermanReiClientPlugin.sortDisplayList(original);
    }
}
