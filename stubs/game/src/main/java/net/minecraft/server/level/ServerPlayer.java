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
    private final String name;
    private final List<CustomPacketPayload> receivedPayloads = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel level() {
        return server.overworld();
    }

    public String getScoreboardName() {
        return name;
    }

    public List<CustomPacketPayload> receivedPayloads() {
        return receivedPayloads;
    }
}
