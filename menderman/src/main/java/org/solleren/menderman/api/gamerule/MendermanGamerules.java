/*
 * Registers four boolean game rules through a deferred registry and wraps each one so that its
 * value can come from the mod config. It also exposes per-level query methods. The queries
 * delegate to an internal class that resolves the value for a given level, which may be null. init
 * adds a registry alias so that the singular id compounding_repair_cost resolves to the
 * compounding repair costs rule.
 */
package org.solleren.menderman.api.gamerule;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.serialization.Codec;

import java.util.function.Function;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;
import net.minecraft.world.level.gamerules.GameRuleType;
import net.minecraft.world.level.gamerules.GameRuleTypeVisitor;

import org.jspecify.annotations.Nullable;
import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;
import org.solleren.menderman.Menderman;
import org.solleren.menderman.api.config.MendermanConfig;
import org.solleren.menderman.registry.MendermanDeferredRegistry;
import org.solleren.menderman.registry.MendermanDeferredValue;
import org.solleren.menderman.world.gamerule.MendermanGamerulesInternal;

public class MendermanGamerules {

    /**
     * Wraps the game rule registry; each entry added through register is built from a supplier.
     */
    public static final MendermanDeferredRegistry<GameRule<?>> DEFERRED = MendermanDeferredRegistry.create(BuiltInRegistries.GAME_RULE);

    /**
     * Each rule's config getter reads the matching field from the gamerules group of the current
     * config.
     */
    public static final MendermanDeferredValue<GameRule<?>, ViaConfigGameRule<GreenhouseConfigHolder<MendermanConfig>, Boolean>> COMPOUNDING_REPAIR_COSTS = createBoolean("compounding_repair_costs", config -> config.get().gamerules().compoundingRepairCosts());
    public static final MendermanDeferredValue<GameRule<?>, ViaConfigGameRule<GreenhouseConfigHolder<MendermanConfig>, Boolean>> RENAMING_CAN_DAMAGE_ANVIL = createBoolean("renaming_can_damage_anvil", config -> config.get().gamerules().renamingCanDamageAnvil());
    public static final MendermanDeferredValue<GameRule<?>, ViaConfigGameRule<GreenhouseConfigHolder<MendermanConfig>, Boolean>> RENAMING_COSTS_EXPERIENCE = createBoolean("renaming_costs_experience", config -> config.get().gamerules().renamingCostsExperience());
    public static final MendermanDeferredValue<GameRule<?>, ViaConfigGameRule<GreenhouseConfigHolder<MendermanConfig>, Boolean>> REPAIRING_COSTS_EXPERIENCE = createBoolean("repairing_costs_experience", config -> config.get().gamerules().repairingCostsExperience());

    /**
     * Maps the singular id onto the plural rule id, so lookups by either name reach the same rule.
     */
    public static void init() {
        BuiltInRegistries.GAME_RULE.addAlias(Menderman.id("compounding_repair_cost"), Menderman.id("compounding_repair_costs"));
    }

    /**
     * Accepts a null level and forwards it unchanged to the internal class, as do the three
     * queries below.
     */
    public static boolean compoundingRepairCost(@Nullable Level level) {
        return MendermanGamerulesInternal.compoundingRepairCost(level);
    }

    public static boolean canRenamingDamageAnvil(@Nullable Level level) {
        return MendermanGamerulesInternal.canRenamingDamageAnvil(level);
    }

    public static boolean doesRenameCostExperience(@Nullable Level level) {
        return MendermanGamerulesInternal.doesRenameCostExperience(level);
    }

    public static boolean doesRepairingCostExperience(@Nullable Level level) {
        return MendermanGamerulesInternal.doesRepairingCostExperience(level);
    }

    /**
     * Builds a boolean rule in the misc category that needs no feature flags, then wraps it in
     * ViaConfigGameRule bound to Menderman.CONFIG and the given config getter.
     */
    private static MendermanDeferredValue<GameRule<?>, ViaConfigGameRule<GreenhouseConfigHolder<MendermanConfig>, Boolean>> createBoolean(
            String path,
            Function<GreenhouseConfigHolder<MendermanConfig>, Boolean> fromConfig
    ) {
        return DEFERRED.register(
                path,
                () -> new ViaConfigGameRule<>(
                        new GameRule<>(
                                GameRuleCategory.MISC,
                                GameRuleType.BOOL,
                                BoolArgumentType.bool(),
                                GameRuleTypeVisitor::visitBoolean,
                                Codec.BOOL,
                                bool -> bool ? 1 : 0,
                                false,
                                FeatureFlagSet.of()
                        ),
                        Menderman.CONFIG,
                        fromConfig::apply
                )
        );
    }
}
