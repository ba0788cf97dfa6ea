/*
 * Mixin accessor that returns the screen enclosing a game rules rule list, read from the inner
 * class's synthetic outer-instance field this$0.
 */
package org.solleren.config_extensions.gamerules.impl.mixin;

import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractGameRulesScreen.RuleList.class)
public interface Accessor_AbstractGameRulesScreenRuleList {
    @Accessor("this$0")
    AbstractGameRulesScreen config_extensions_gamerules$getThis();
}
