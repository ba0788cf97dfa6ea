/*
 * Platform services the config code needs: which physical side is running, where the config files
 * live, and how to send sync packets to a player and query packets to the server.
 */
package lgbt.greenhouse.config.impl.platform;

import java.nio.file.Path;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.impl.platform.side.Side;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public interface GreenhouseConfigPlatformHelper {
    Side getSide();

    Path getConfigDir();

    /**
     * The server is passed together with the player receiving the sync packet.
     */
    void sendSyncConfigPacketClientbound(GreenhouseConfigHolder<?> holder, MinecraftServer server, ServerPlayer player);

    void sendQueryConfigPacketServerbound(GreenhouseConfigHolder<?> holder);
}
