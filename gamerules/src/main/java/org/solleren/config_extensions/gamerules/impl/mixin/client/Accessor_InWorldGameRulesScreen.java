/*
 * Mixin accessor that exposes two fields of InWorldGameRulesScreen: the initialValues map and the
 * serverProvidedRules list. Code casts a screen instance to this interface to call either
 * generated getter.
 */
package org.solleren.config_extensions.gamerules.impl.mixin.client;

import java.util.List;

import net.minecraft.client.gui.screens.options.InWorldGameRulesScreen;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(InWorldGameRulesScreen.class)
public interface Accessor_InWorldGameRulesScreen {
	@Accessor("initialValues")
	GameRuleMap config_extensions_gamerules$getInitialValues();

	@Accessor("serverProvidedRules")
	List<GameRule<?>> config_extensions_gamerules$getServerProvidedRules();
}
