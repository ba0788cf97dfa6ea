/*
 * Client initializer that marks loading as done at client start and takes in configs synced from
 * the server. Each received value is stored in the side helper's static map, and then load events
 * and registry population events run for its holder. On disconnect, depopulation events run for
 * every synced holder and the map is emptied, so the local values apply again.
 */
package lgbt.greenhouse.config.impl.platform.fabric;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.impl.GreenhouseConfigEventsImpl;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;
import lgbt.greenhouse.config.impl.platform.side.GreenhouseConfigSideHelperImpl;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

public class GreenhouseConfigFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> GreenhouseConfigImpl.onMinecraftLoad());
        ClientPlayNetworking.registerGlobalReceiver(SyncGreenhouseConfigClientboundPacket.TYPE, (payload, context) -> {
            GreenhouseConfigHolder<?> holder = GreenhouseConfigImpl.getConfigHolder(payload.modId());
            // The key is the holder registered under the packet's mod ID. Putting a value again
            // for the same holder replaces the old one, so a re-sync overwrites it.
            GreenhouseConfigSideHelperImpl.SYNCED_CONFIGS.put(holder, payload.value());
            GreenhouseConfigEventsImpl.invokeConfigLoadedEvents(holder);
            // The copy's late holders are bound from the client's registries, as the server's are at start.
            GreenhouseConfigEventsImpl.invokeRegistryPopulationEvents(holder, Minecraft.getInstance().level.registryAccess());
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Depopulation has to run before clear, because it walks the map's key set and that
            // set is empty after clearing.
            GreenhouseConfigSideHelperImpl.SYNCED_CONFIGS.keySet().forEach(GreenhouseConfigEventsImpl::invokeRegistryDepopulationEvents);
            // Once the map is empty, getConfig returns the local config for every holder.
            GreenhouseConfigSideHelperImpl.SYNCED_CONFIGS.clear();
        });
    }
}
