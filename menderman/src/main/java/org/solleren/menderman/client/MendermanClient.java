/*
 * Client entry point that sets up client game rule handling and clears synced state when leaving a
 * server. It registers receivers for three server-sent packets, which carry fallback data
 * components, the full gamerule set and single gamerule updates. Each receiver hands the payload
 * to a shared handler class.
 */
package org.solleren.menderman.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.solleren.menderman.client.network.MendermanClientNetworkHandlers;
import org.solleren.menderman.network.clientbound.SyncFallbackDataComponentsClientboundPacket;
import org.solleren.menderman.network.clientbound.SyncGamerulesClientboundPacket;
import org.solleren.menderman.network.clientbound.UpdateGameruleClientboundPacket;
import org.solleren.menderman.world.gamerule.MendermanGamerulesInternal;
import org.solleren.menderman.world.item.MendermanDefaultComponents;

public class MendermanClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        MendermanGamerulesInternal.clientInit();

        // On disconnect, drops the fallback repair data and the gamerule values received from the
        // server, so they do not carry over into the next world or server.
        ClientPlayConnectionEvents.DISCONNECT.register((listener, minecraft) -> {
            MendermanDefaultComponents.resetFallbackRepairables();
            MendermanDefaultComponents.resetFallbackRepairRequirements();
            MendermanGamerulesInternal.resetClientGameruleStorage();
        });

        ClientPlayNetworking.registerGlobalReceiver(SyncFallbackDataComponentsClientboundPacket.TYPE, (payload, context) -> MendermanClientNetworkHandlers.handleFallbackComponentSync(payload));
        ClientPlayNetworking.registerGlobalReceiver(SyncGamerulesClientboundPacket.TYPE, (payload, context) -> MendermanClientNetworkHandlers.handleGameruleSync(payload));
        ClientPlayNetworking.registerGlobalReceiver(UpdateGameruleClientboundPacket.TYPE, (payload, context) -> MendermanClientNetworkHandlers.handleGameruleUpdate(payload));
    }
}
