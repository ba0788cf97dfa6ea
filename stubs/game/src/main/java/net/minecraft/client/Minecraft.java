// Stand-in for Minecraft's Minecraft client (not served by any registry).
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;
    public @Nullable Level level;
    private @Nullable ClientPacketListener connection;
    private final LanguageManager languageManager = new LanguageManager("en_us");

    /**
     * Only the first call boots the registries, runs the entrypoints, loads the language from
     * class-path assets and fires client-started listeners. Every call returns the same instance.
     */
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
        return new MinecraftServer(false).startServer();
    }

    public static @Nullable ServerPlayer localPlayer() {
        // This is null until openConnection and again after disconnect.
        return instance == null || instance.connection == null ? null : instance.connection.serverPlayer();
    }

    public void openConnection(ServerPlayer player) {
        this.connection = new ClientPacketListener(player);
        this.level = new Level() {
            @Override
            public RegistryAccess registryAccess() {
                return player.server.registryAccess();
            }
        };
    }

    public void disconnect() {
        ClientPacketListener listener = this.connection;
        if (listener == null) return;
        // Disconnect listeners run before the player leaves the server's player list.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(listener, this);
        listener.serverPlayer().server.getPlayerList().getPlayers().remove(listener.serverPlayer());
        this.connection = null;
        this.level = null;
    }
}
