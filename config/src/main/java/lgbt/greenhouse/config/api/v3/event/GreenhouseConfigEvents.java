/*
 * Defines the callback types of a config's three events. Each callback is given the config's
 * holder, and the registry population callback also receives the registries being populated.
 */
package lgbt.greenhouse.config.api.v3.event;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;

import net.minecraft.core.RegistryAccess;

public final class GreenhouseConfigEvents {
    private GreenhouseConfigEvents() {
    }

    @FunctionalInterface
    public interface ConfigLoadCallback<Config> {
        void onConfigLoaded(GreenhouseConfigHolder<Config> holder);
    }

    @FunctionalInterface
    public interface RegistryPopulationCallback<Config> {
        void onRegistryPopulation(GreenhouseConfigHolder<Config> holder, RegistryAccess registries);
    }

    @FunctionalInterface
    public interface RegistryDepopulationCallback<Config> {
        void onRegistryDepopulation(GreenhouseConfigHolder<Config> holder);
    }
}
