/*
 * Mixin accessor that exposes the gameRules field of AbstractGameRulesScreen, so other code can
 * read the GameRules instance a screen holds.
 */
package org.solleren.config_extensions.gamerules.impl.mixin.client;

import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;
import net.minecraft.world.level.gamerules.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractGameRulesScreen.class)
public interface Accessor_AbstractGameRulesScreen {
	@Accessor("gameRules")
	GameRules config_extensions_gamerules$getGameRules();
}
