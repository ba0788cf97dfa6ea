/*
 * Defines a record of boolean settings for anvil repair and renaming costs, and a static method
 * that registers each setting on a config map builder. Each registration pairs a key and
 * description with a boolean codec, a false default, and the record accessor that reads the
 * matching value.
 */
package org.solleren.menderman.api.config;

import com.mojang.serialization.Codec;

import lgbt.greenhouse.config.api.v3.builder.ConfigMapBuilder;

/**
 * Config-side values for the four boolean gamerules in MendermanGamerules.
 */
public record MendermanGameruleConfig(
        boolean compoundingRepairCosts,
        boolean renamingCanDamageAnvil,
        boolean renamingCostsExperience,
        boolean repairingCostsExperience
) {

    /**
     * Keys match the gamerule paths registered in MendermanGamerules. Each value defaults to
     * false.
     */
    public static void configBuilder(ConfigMapBuilder<MendermanConfig, MendermanGameruleConfig, MendermanGameruleConfig, ?> builder) {
        // Each withValue call is chained on the builder. Codec.BOOL handles the value's boolean
        // encoding, and the accessor reference reads the matching component from a record
        // instance.
        builder
                .withValue("compounding_repair_costs", "Controls whether repair costs will be increased upon subsequent uses of the anvil.", Codec.BOOL, false, MendermanGameruleConfig::compoundingRepairCosts)
                .withValue("renaming_can_damage_anvil", "Controls whether renaming an item using an anvil has a chance to damage the anvil.", Codec.BOOL, false, MendermanGameruleConfig::renamingCanDamageAnvil)
                .withValue("renaming_costs_experience", "Controls whether using an anvil cost any experience when renaming items.", Codec.BOOL, false, MendermanGameruleConfig::renamingCostsExperience)
                .withValue("repairing_costs_experience", "Controls whether using an anvil cost any experience when repairing items.", Codec.BOOL, false, MendermanGameruleConfig::repairingCostsExperience);
    }
}
