/*
 * Applies clientbound sync packets to client-side storage: per-item fallback repairable and repair
 * requirement values, and boolean gamerule values keyed by identifier, set either in bulk from a
 * map or one at a time from an update packet.
 */
package org.solleren.menderman.client.network;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Repairable;

import org.solleren.menderman.api.component.RepairRequirements;
import org.solleren.menderman.network.clientbound.SyncFallbackDataComponentsClientboundPacket;
import org.solleren.menderman.network.clientbound.SyncGamerulesClientboundPacket;
import org.solleren.menderman.network.clientbound.UpdateGameruleClientboundPacket;
import org.solleren.menderman.world.gamerule.MendermanGamerulesInternal;
import org.solleren.menderman.world.item.MendermanDefaultComponents;

public class MendermanClientNetworkHandlers {
	/**
	 * Handles fallback component syncing
	 * @param packet The packet to handle
	 */
	public static void handleFallbackComponentSync(SyncFallbackDataComponentsClientboundPacket packet) {
		// Each item in the packet gets both its fallback repairable and its repair requirements
		// set together; items absent from the packet are not touched here.
		for (Map.Entry<Item, SyncFallbackDataComponentsClientboundPacket.Entry> entry : packet.values().entrySet()) {
			Item item = entry.getKey();
			Repairable repairable = entry.getValue().repairable();
			RepairRequirements requirements = entry.getValue().requirements();
			
			MendermanDefaultComponents.setFallbackRepairables(item, repairable);
			MendermanDefaultComponents.setFallbackRepairRequirements(item, requirements);
		}
	}

	/**
	 * Handles gamerule data syncing
	 * @param packet The packet to handle
	 */
	public static void handleGameruleSync(SyncGamerulesClientboundPacket packet) {
		// Writes every identifier in the packet; identifiers absent from it keep whatever value
		// storage already holds.
		for (Map.Entry<Identifier, Boolean> entry : packet.values().entrySet()) {
			MendermanGamerulesInternal.setGameruleStorageValue(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Handles gamerule updates
	 * @param packet The packet to handle
	 */
	public static void handleGameruleUpdate(UpdateGameruleClientboundPacket packet) {
		MendermanGamerulesInternal.setGameruleStorageValue(packet.gameruleId(), packet.value());
	}
}
