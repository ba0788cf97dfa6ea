/*
 * Answers four boolean Menderman game rules on both server and client. Each query method reads the
 * live GameRules of a ServerLevel. For any other level, or null, it falls back to a static map
 * keyed by rule identifier. That map starts all false through clientInit, can be overwritten entry
 * by entry, and resetClientGameruleStorage sets every entry back to false. On the server,
 * syncGamerulesToPlayer snapshots the four values from the player's level and sends them in a
 * SyncGamerulesClientboundPacket.
 */
package org.solleren.menderman.world.gamerule;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;

import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.solleren.menderman.Menderman;
import org.solleren.menderman.api.gamerule.MendermanGamerules;
import org.solleren.menderman.network.clientbound.SyncGamerulesClientboundPacket;

public class MendermanGamerulesInternal {

    /**
     * Client-side fallback values keyed by rule identifier. The field is final, so every reset
     * changes its contents in place rather than replacing the map.
     */
    @NotNull
    private static final Object2ObjectArrayMap<Identifier, Boolean> CLIENT_GAMERULE_STORAGE = new Object2ObjectArrayMap<>();

    /**
     * A rule in Menderman's namespace, on a dedicated server as on a client.
     */
    public static boolean isMendermanGameRule(GameRule<?> gameRule) {
        // Only the namespace is compared with the mod id, so any rule registered under that
        // namespace matches, not just the four handled below.
        return gameRule.getIdentifier().getNamespace().equals(Menderman.MOD_ID);
    }

    // Register valid gamerules for storage
    public static void clientInit() {
        // All four keys start false, the same default the query methods use through getOrDefault
        // when a key is absent.
        CLIENT_GAMERULE_STORAGE.put(MendermanGamerules.COMPOUNDING_REPAIR_COSTS.key().identifier(), false);
        CLIENT_GAMERULE_STORAGE.put(MendermanGamerules.RENAMING_CAN_DAMAGE_ANVIL.key().identifier(), false);
        CLIENT_GAMERULE_STORAGE.put(MendermanGamerules.RENAMING_COSTS_EXPERIENCE.key().identifier(), false);
        CLIENT_GAMERULE_STORAGE.put(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.key().identifier(), false);
    }

    /**
     * Any id is accepted, so an unregistered id becomes a key.
     */
    public static void setGameruleStorageValue(Identifier id, boolean value) {
        CLIENT_GAMERULE_STORAGE.put(id, value);
    }

    public static void resetClientGameruleStorage() {
        // Rebuilds from the current keys, including any added through setGameruleStorageValue, so
        // the keys survive and only the values drop: {A=true, B=false} becomes {A=false, B=false}.
        // Keys taken from a key set are distinct, so the merge function is never called.
        Map<Identifier, Boolean> newMap = CLIENT_GAMERULE_STORAGE.keySet().stream()
                .collect(Collectors.toMap(
                        s -> s,
                        s -> false,
                        (a,b)->false // this should be unreachable
                ));
        
        // The map is cleared and refilled rather than reassigned because the field is final.
        CLIENT_GAMERULE_STORAGE.clear();
        CLIENT_GAMERULE_STORAGE.putAll(newMap);
    }

    public static void syncGamerulesToPlayer(ServerPlayer player) {
        // The values are read from the game rules of the level the player is in at the time of the
        // call.
        ServerPlayNetworking.send(player, new SyncGamerulesClientboundPacket(constructStorageMap(player.level().getGameRules())));
    }

    private static Object2ObjectArrayMap<Identifier, Boolean> constructStorageMap(GameRules gameRules) {
        Object2ObjectArrayMap<Identifier, Boolean> constructedMap = new Object2ObjectArrayMap<>();

        // Carries the same four identifiers that clientInit seeds, each paired with the server's
        // current value.
        constructedMap.put(MendermanGamerules.COMPOUNDING_REPAIR_COSTS.key().identifier(), gameRules.get(MendermanGamerules.COMPOUNDING_REPAIR_COSTS.get()));
        constructedMap.put(MendermanGamerules.RENAMING_CAN_DAMAGE_ANVIL.key().identifier(), gameRules.get(MendermanGamerules.RENAMING_CAN_DAMAGE_ANVIL.get()));
        constructedMap.put(MendermanGamerules.RENAMING_COSTS_EXPERIENCE.key().identifier(), gameRules.get(MendermanGamerules.RENAMING_COSTS_EXPERIENCE.get()));
        constructedMap.put(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.key().identifier(), gameRules.get(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.get()));

        return constructedMap;
    }

    public static boolean compoundingRepairCost(@Nullable Level level) {
        // A null level or any non-server level, such as the client's, fails this test and falls
        // back to the stored value. A key that was never seeded reads as false.
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.getGameRules().get(MendermanGamerules.COMPOUNDING_REPAIR_COSTS.get());
        } else {
            return CLIENT_GAMERULE_STORAGE.getOrDefault(MendermanGamerules.COMPOUNDING_REPAIR_COSTS.key().identifier(), false);
        }
    }

    public static boolean canRenamingDamageAnvil(@Nullable Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.getGameRules().get(MendermanGamerules.RENAMING_CAN_DAMAGE_ANVIL.get());
        } else {
            return CLIENT_GAMERULE_STORAGE.getOrDefault(MendermanGamerules.RENAMING_CAN_DAMAGE_ANVIL.key().identifier(), false);
        }
    }

    public static boolean doesRenameCostExperience(@Nullable Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.getGameRules().get(MendermanGamerules.RENAMING_COSTS_EXPERIENCE.get());
        } else {
            return CLIENT_GAMERULE_STORAGE.getOrDefault(MendermanGamerules.RENAMING_COSTS_EXPERIENCE.key().identifier(), false);
        }
    }

    public static boolean doesRepairingCostExperience(@Nullable Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.getGameRules().get(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.get());
        } else {
            return CLIENT_GAMERULE_STORAGE.getOrDefault(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.key().identifier(), false);
        }
    }
}
