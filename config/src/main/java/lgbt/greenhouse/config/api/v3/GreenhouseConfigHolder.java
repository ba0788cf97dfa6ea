package lgbt.greenhouse.config.api.v3;

import java.util.function.Consumer;

import lgbt.greenhouse.config.api.v3.builder.GreenhouseConfigHolderBuilder;
import lgbt.greenhouse.config.api.v3.dfu.builder.GreenhouseConfigDataFixerBuilder;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;
import lgbt.greenhouse.config.impl.GreenhouseConfigConstants;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.config.builder.GreenhouseConfigHolderBuilderImpl;
import lgbt.greenhouse.config.impl.dfu.builder.GreenhouseConfigDataFixerBuilderImpl;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.Nullable;

@ApiStatus.NonExtendable
public interface GreenhouseConfigHolder<Config> {
    /**
     * Registers the config with the given mod ID, Config class, and Config side.
     * 
     * @param clazz the config class to deserialize the configuration into
     * @param modId your mod's ID
     * @param dataVersion the data version, used for incremental data fixers
     * @param configLang the config language to use
     * @param side the side of the config
     * @param configBuilderConsumer a consumer that builds the config
     * @return the registered config
     * @param <Config> the config class
     */
    static <Config> GreenhouseConfigHolder<Config> register(Class<Config> clazz, String modId, int dataVersion, GreenhouseConfigLang<?> configLang, GreenhouseConfigSide side, Consumer<GreenhouseConfigHolderBuilder<Config>> configBuilderConsumer) {
        // Delegates with a no-op fixer consumer, so the fixer builder only carries the data
        // version and mod ID.
        return register(clazz, modId, dataVersion, configLang, side, configBuilderConsumer, builder -> {});
    }

    /**
     * Registers the config with the given mod ID, Config class, and Config side.
     *
     * @param clazz the config class to deserialize the configuration into
     * @param modId your mod's ID
     * @param dataVersion the data version, used for incremental data fixers
     * @param configLang the config language to use
     * @param side the side of the config
     * @param configBuilderConsumer a consumer that builds the config
     * @param fixerBuilderConsumer a consumer that builds the data fixer
     * @return the registered config
     * @param <Config> the config class
     */
    static <Config> GreenhouseConfigHolder<Config> register(Class<Config> clazz, String modId, int dataVersion, GreenhouseConfigLang<?> configLang, GreenhouseConfigSide side, Consumer<GreenhouseConfigHolderBuilder<Config>> configBuilderConsumer, Consumer<GreenhouseConfigDataFixerBuilder> fixerBuilderConsumer) {
        // The fixer builder is filled in before the config builder is created. The config builder
        // receives it, so fixers added by the consumer are in place when the config is built.
        GreenhouseConfigDataFixerBuilderImpl fixerBuilder = new GreenhouseConfigDataFixerBuilderImpl(dataVersion, modId);
        fixerBuilderConsumer.accept(fixerBuilder);
        GreenhouseConfigHolderBuilderImpl<Config> configBuilder = new GreenhouseConfigHolderBuilderImpl<>(clazz, modId, configLang, side, fixerBuilder, dataVersion);
        configBuilderConsumer.accept(configBuilder);
        // The built holder is registered under the same side that was handed to the builder.
        return GreenhouseConfigImpl.registerConfig(configBuilder.build(), side);
    }

    String getModId();

    default Config get() {
        // Passes false to the side helper; getLocal passes true. The side helper decides which
        // copy of the config is returned.
        return GreenhouseConfigConstants.getSideHelper().getConfig(this, false);
    }

    default Config getLocal() {
        return GreenhouseConfigConstants.getSideHelper().getConfig(this, true);
    }

    default void set(Config config, @Nullable RegistryAccess registries) {
        GreenhouseConfigImpl.setConfig(this, config, registries);
    }

    default void save() {
        GreenhouseConfigImpl.saveConfig(this);
    }

    default void save(Config config, @Nullable RegistryAccess registries) {
        // Only the config is written here; the registries are used by the following reload of what
        // was just saved.
        GreenhouseConfigImpl.saveConfig(this, config);
        reload(registries);
    }

    /**
     * Reloads the config.
     * Uses the given {@link RegistryAccess}, if provided.
     * 
     * @param registries the registry access to use for populating registries
     */
    default void reload(@Nullable RegistryAccess registries) {
        GreenhouseConfigImpl.reloadConfig(this, registries);
    }

    /**
     * Synchronize this config from this server to every connected player.
     * @param server the Minecraft server to synchronize from
     */
    default void sync(MinecraftServer server) {
        // One sync packet is sent per player in the list. With no players connected, nothing is
        // sent.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            GreenhouseConfigConstants.getPlatformHelper().sendSyncConfigPacketClientbound(this, server, player);
        }
    }

    /**
     * Query the server for this config.
     */
    default void query() {
        // Sends a single serverbound query for this holder.
        GreenhouseConfigConstants.getPlatformHelper().sendQueryConfigPacketServerbound(this);
    }
}
