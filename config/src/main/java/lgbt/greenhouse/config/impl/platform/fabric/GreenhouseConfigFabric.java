/*
 * Common initializer that connects configs to Fabric. It registers both payload types and answers
 * each query with a sync packet. It also ties loading, registry population and depopulation to the
 * server lifecycle, and pushes every sync packet to each player who joins.
 */
package lgbt.greenhouse.config.impl.platform.fabric;

import lgbt.greenhouse.config.impl.GreenhouseConfigConstants;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;
import lgbt.greenhouse.config.impl.network.serverbound.QueryGreenhouseConfigServerboundPacket;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class GreenhouseConfigFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // A payload type has to be registered with its codec before packets of that type can be
        // sent or received. Sync packets go clientbound and queries go serverbound.
        PayloadTypeRegistry.clientboundPlay().register(SyncGreenhouseConfigClientboundPacket.TYPE, SyncGreenhouseConfigClientboundPacket.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(QueryGreenhouseConfigServerboundPacket.TYPE, QueryGreenhouseConfigServerboundPacket.STREAM_CODEC);
        // A query is answered with the packet a sync sends.
        ServerPlayNetworking.registerGlobalReceiver(QueryGreenhouseConfigServerboundPacket.TYPE, (payload, context) ->
                GreenhouseConfigConstants.getPlatformHelper().sendSyncConfigPacketClientbound(GreenhouseConfigImpl.getConfigHolder(payload.modId()), context.server(), context.player()));

        // Every initializer has run once the dedicated server starts; a client closes
        // registration at client start instead.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            // On an integrated server the client's CLIENT_STARTED handler makes this call, so only
            // a dedicated server calls onMinecraftLoad here.
            if (server.isDedicatedServer()) {
                GreenhouseConfigImpl.onMinecraftLoad();
            }
        });
        // The server's registry access is handed over once the server has started.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> GreenhouseConfigImpl.onRegistriesPopulated(server.registryAccess()));
        // Every stop undoes the population, so the next server start populates again from that
        // server's registries.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> GreenhouseConfigImpl.onRegistriesDepopulated());
        // Each packet from createSyncPackets is sent to the player as soon as they join. Queries
        // are answered one at a time by the receiver above.
        ServerPlayerEvents.JOIN.register(player -> GreenhouseConfigImpl.createSyncPackets().forEach(packet -> ServerPlayNetworking.send(player, packet)));
    }
}
