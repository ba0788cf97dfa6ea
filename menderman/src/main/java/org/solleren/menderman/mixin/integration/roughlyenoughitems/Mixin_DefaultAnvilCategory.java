/*
 * Changes how REI's default anvil category shows the repair cost. The first injector alters the
 * result of the OptionalInt.isPresent() check in setupDisplay. When the gamerule says repairing
 * costs no experience and the first output is an unenchanted ItemStack, that check reads false and
 * the branch it guards is skipped. The second injector rewrites the translation key given to
 * Component.translatable inside the setupDisplay lambda. It uses the menderman repair-cost key
 * unless the last input is an enchanted book or no lang entry exists for that key.
 */
package org.solleren.menderman.mixin.integration.roughlyenoughitems;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.plugin.client.categories.anvil.DefaultAnvilCategory;
import me.shedaniel.rei.plugin.common.displays.anvil.DefaultAnvilDisplay;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.solleren.menderman.api.gamerule.MendermanGamerules;
import org.solleren.menderman.client.MendermanLangHelper;

@Mixin(value = DefaultAnvilCategory.class, remap = false)
public class Mixin_DefaultAnvilCategory {
    @ModifyExpressionValue(
            method = "setupDisplay(Lme/shedaniel/rei/plugin/common/displays/anvil/DefaultAnvilDisplay;Lme/shedaniel/math/Rectangle;)Ljava/util/List;",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/OptionalInt;isPresent()Z"
            )
    )
    private boolean menderman$dontDisplayRepairCostWhenZero(boolean original, @Local(argsOnly = true) DefaultAnvilDisplay anvilDisplay) {
        // Checked only when JVM assertions are enabled; the gamerule lookup below reads this
        // client level.
        assert Minecraft.getInstance().level != null;
        // The original result is kept only if repairing costs experience, or the output cannot be
        // read as an ItemStack, or that stack has enchantments. For example, with the rule false
        // and an unenchanted sword as output, this returns false. The empty checks come before
        // each getFirst, so getFirst is reached only on non-empty lists.
        return original && (MendermanGamerules.doesRepairingCostExperience(Minecraft.getInstance().level) ||
                anvilDisplay.getOutputEntries().isEmpty() ||
                anvilDisplay.getOutputEntries().getFirst().isEmpty() ||
                !(anvilDisplay.getOutputEntries().getFirst().getFirst().getValue() instanceof ItemStack stack) || !stack.getEnchantments().isEmpty()
        );
    }

    @ModifyArg(
            method = "lambda$setupDisplay$0",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/network/chat/Component;translatable(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/network/chat/MutableComponent;"
            ),
            index = 0
    )
    private static String menderman$modifyReiRepairCostMessage(String key, @Local(argsOnly = true) DefaultAnvilDisplay anvilDisplay) {
        // Reads the first stack of the last input slot; enchanted-book combinations keep the
        // vanilla key.
        if (anvilDisplay.getInputEntries().getLast().getFirst().getValue() instanceof ItemStack stack && stack.is(Items.ENCHANTED_BOOK))
            return key;
        // Switches to the mod's key only when MendermanLangHelper reports an entry for it, so an
        // untranslated key is never shown.
        if (MendermanLangHelper.hasLangEntry("container.menderman.repair.cost", key))
            return "container.menderman.repair.cost";
        else
            return key;
    }
}
