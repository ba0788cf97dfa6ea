// Stand-in for Minecraft's PlayerList (not served by any registry).
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /**
     * Creates a player from a name alone, with no login, saved data or join broadcast, all of
     * which Minecraft's placeNewPlayer handles.
     */
    public ServerPlayer placeNewPlayer(String name) {
        ServerPlayer player = new ServerPlayer(server);
        players.add(player);
        Minecraft client = Minecraft.getInstance();
        if (!server.isDedicatedServer() && client != null && Minecraft.localPlayer() == null) {
            client.openConnection(player);
        }
        ServerPlayerEvents.JOIN.invoker().onJoin(player);
        return player;
    }
}
