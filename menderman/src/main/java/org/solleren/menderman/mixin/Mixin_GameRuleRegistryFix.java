package org.solleren.menderman.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.serialization.Dynamic;

import net.minecraft.util.datafix.fixes.GameRuleRegistryFix;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(GameRuleRegistryFix.class)
public class Mixin_GameRuleRegistryFix {
	@ModifyReturnValue(method = "lambda$makeRule$2", at = @At("RETURN"))
	private static Dynamic<?> menderman$modifyMendermanGamerules(Dynamic<?> toReturn) {
		// Each old camel-case boolean rule moves to its namespaced id. True is stored as int 1.
		// False, or a value that cannot be read as a boolean, is stored as int 0.
		return toReturn.renameAndFixField("mendermanCompoundingRepairCost", "menderman:compounding_repair_costs", (dynamic) -> (dynamic.asBoolean(false) ? dynamic.createInt(1) : dynamic.createInt(0)))
				.renameAndFixField("mendermanRenamingCanDamageAnvil", "menderman:renaming_can_damage_anvil", (dynamic) -> (dynamic.asBoolean(false) ? dynamic.createInt(1) : dynamic.createInt(0)))
				.renameAndFixField("mendermanRenamingCostsExperience", "menderman:renaming_costs_experience", (dynamic) -> (dynamic.asBoolean(false) ? dynamic.createInt(1) : dynamic.createInt(0)))
				.renameAndFixField("mendermanRepairingCostsExperience", "menderman:repairing_costs_experience", (dynamic) -> (dynamic.asBoolean(false) ? dynamic.createInt(1) : dynamic.createInt(0)));
	}
}
