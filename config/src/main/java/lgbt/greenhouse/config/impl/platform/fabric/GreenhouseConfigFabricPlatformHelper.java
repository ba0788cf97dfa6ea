/*
 * Fabric implementation of the platform helper. It reads the side and the config folder from the
 * Fabric loader, and sends packets through Fabric's server and client play networking.
 */
package lgbt.greenhouse.config.impl.platform.fabric;

import java.nio.file.Path;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;
import lgbt.greenhouse.config.impl.network.serverbound.QueryGreenhouseConfigServerboundPacket;
import lgbt.greenhouse.config.impl.platform.GreenhouseConfigPlatformHelper;
import lgbt.greenhouse.config.impl.platform.side.Side;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class GreenhouseConfigFabricPlatformHelper implements GreenhouseConfigPlatformHelper {
    @Override
    public Side getSide() {
        // This is the physical environment, so a client that hosts an integrated server still
        // reports CLIENT.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT ? Side.CLIENT : Side.DEDICATED;
    }

    @Override
    public Path getConfigDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    /**
     * Sends the holder's network value; a holder that is never synced sends nothing.
     */
    @Override
    public void sendSyncConfigPacketClientbound(GreenhouseConfigHolder<?> holder, MinecraftServer server, ServerPlayer player) {
        // The codec lookup here only decides whether to send. The packet's stream codec looks the
        // same codec up again when it encodes.
        if (SyncGreenhouseConfigClientboundPacket.streamCodec(holder.getModId()) != null) {
            // The packet carries the holder's mod ID, but its value is the network data of the
            // resolved merged holder. The receiver decodes that value with the common half's
            // codec.
            ServerPlayNetworking.send(player, new SyncGreenhouseConfigClientboundPacket(holder.getModId(), GreenhouseConfigImpl.getNetworkData(GreenhouseConfigImpl.resolveMergedConfigHolder(holder))));
        }
    }

    @Override
    public void sendQueryConfigPacketServerbound(GreenhouseConfigHolder<?> holder) {
        // Sent over the client's current connection. The server replies through its query receiver
        // with a sync packet.
        ClientPlayNetworking.send(new QueryGreenhouseConfigServerboundPacket(holder.getModId()));
    }
}
