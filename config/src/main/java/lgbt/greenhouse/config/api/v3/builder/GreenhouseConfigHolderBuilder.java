package lgbt.greenhouse.config.api.v3.builder;

import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEvents;

import net.minecraft.resources.Identifier;

/**
 * Builds a config: its entries, as a {@link ConfigMapBuilder} of the root config, and its
 * callbacks, each under a phase of {@link lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases}.
 */
public interface GreenhouseConfigHolderBuilder<Config> extends ConfigMapBuilder<Config, Config, Config, GreenhouseConfigHolderBuilder<Config>> {
    GreenhouseConfigHolderBuilder<Config> onConfigLoaded(Identifier phase, GreenhouseConfigEvents.ConfigLoadCallback<Config> callback);

    GreenhouseConfigHolderBuilder<Config> onRegistryPopulation(Identifier phase, GreenhouseConfigEvents.RegistryPopulationCallback<Config> callback);

    GreenhouseConfigHolderBuilder<Config> onRegistryDepopulation(Identifier phase, GreenhouseConfigEvents.RegistryDepopulationCallback<Config> callback);
}
