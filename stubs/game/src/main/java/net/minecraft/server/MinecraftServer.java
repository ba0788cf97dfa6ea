// Stand-in for Minecraft's MinecraftServer (not served by any registry).
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.notifications.NotificationManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

public class MinecraftServer {
    private final boolean dedicated;
    private final NotificationManager notificationManager = new NotificationManager();
    private final PlayerList playerList = new PlayerList(this);
    private RegistryAccess registryAccess;
    private ServerLevel overworld;

    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
    }

    public static MinecraftServer startDedicated() {
        BuiltInRegistries.bootStrap();
        Launcher.start();
        return new MinecraftServer(true).startServer();
    }

    /**
     * All setup runs at once on the calling thread, and the method returns with no tick loop;
     * Minecraft's server runs on its own thread and keeps ticking until halted.
     */
    public MinecraftServer startServer() {
        ResourceManager resources = ResourceManager.classPath("data");
        BuiltInRegistries.REGISTRY.forEach(registry -> TagLoader.loadTagsForRegistry(resources, registry));
        this.registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        this.overworld = new ServerLevel(this, new GameRules(FeatureFlagSet.of()));
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        Item.rebuildDefaultComponents(this.registryAccess);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        return this;
    }

    /**
     * Only the stop events fire, a local client bound to this server is disconnected and the
     * player list is emptied; nothing is saved, unlike in Minecraft.
     */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        ServerPlayer local = Minecraft.localPlayer();
        if (local != null && local.server == this) {
            Minecraft.getInstance().disconnect();
        }
        this.playerList.getPlayers().clear();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    public <T> void onGameRuleChanged(GameRule<T> rule, T value) {
        this.notificationManager.onGameRuleChanged(rule, value);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public GameRules getGameRules() {
        return overworld.getGameRules();
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }
}
