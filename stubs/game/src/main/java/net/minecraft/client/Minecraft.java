// Stand-in for Minecraft's Minecraft client (not served by any registry).
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;
    public @Nullable ClientLevel level;
    private @Nullable ClientPacketListener connection;
    private @Nullable MinecraftServer singleplayerServer;
    private final LanguageManager languageManager = new LanguageManager("en_us");

    public static synchronized Minecraft start() {
        if (instance == null) {
            BuiltInRegistries.bootStrap();
            instance = new Minecraft();
            Launcher.start();
            instance.languageManager.onResourceManagerReload(ResourceManager.classPath("assets"));
            ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(instance);
        }
        return instance;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public MinecraftServer startIntegratedServer() {
        this.singleplayerServer = new MinecraftServer(false);
        this.singleplayerServer.startServer();
        return this.singleplayerServer;
    }

    public @Nullable MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    public void openConnection(ServerPlayer player) {
        this.connection = new ClientPacketListener(player);
        this.level = new ClientLevel(this.connection);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(this.connection, ClientPlayNetworking::send, this);
    }

    public void disconnect() {
        ClientPacketListener listener = this.connection;
        if (listener == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(listener, this);
        listener.serverPlayer().server.getPlayerList().remove(listener.serverPlayer());
        this.connection = null;
        this.level = null;
    }
}
