// Stand-in for Minecraft's ServerPlayer (not served by any registry).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final List<CustomPacketPayload> receivedPayloads = new ArrayList<>();

    public ServerPlayer(MinecraftServer server) {
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server);
    }

    public ServerLevel level() {
        return server.overworld();
    }

    /**
     * Gives out a live, mutable list of payloads; Minecraft's ServerPlayer keeps no such list.
     */
    public List<CustomPacketPayload> receivedPayloads() {
        return receivedPayloads;
    }
}
