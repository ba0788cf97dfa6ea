/*
 * Keeps one event per config holder for each of config loading, registry population and registry
 * depopulation, in static maps keyed by holder. Each invoke method first breaks a merged holder
 * into its common and sided holders, in that order, recursing so that nested merged holders are
 * also broken down. It then fires the holder's event only if one is registered. A holder with no
 * entry is skipped without error.
 */
package lgbt.greenhouse.config.impl;

import dev.yumi.commons.event.ContextualizedEvent;

import java.util.HashMap;
import java.util.Map;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEvents;
import lgbt.greenhouse.config.impl.config.GreenhouseMergedConfigHolder;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;

public class GreenhouseConfigEventsImpl {
    /**
     * Lookups go through the holder's equals and hashCode, and each value is the event whose
     * invoker is called for that holder.
     */
    public static final Map<GreenhouseConfigHolder<?>, ContextualizedEvent<Identifier, GreenhouseConfigEvents.ConfigLoadCallback<Object>, GreenhouseConfigHolder<?>>> CONFIG_LOADED_EVENTS = new HashMap<>();
    public static final Map<GreenhouseConfigHolder<?>, ContextualizedEvent<Identifier, GreenhouseConfigEvents.RegistryPopulationCallback<Object>, GreenhouseConfigHolder<?>>> REGISTRY_POPULATION_EVENTS = new HashMap<>();
    public static final Map<GreenhouseConfigHolder<?>, ContextualizedEvent<Identifier, GreenhouseConfigEvents.RegistryDepopulationCallback<Object>, GreenhouseConfigHolder<?>>> REGISTRY_DEPOPULATION_EVENTS = new HashMap<>();

    public static void invokeConfigLoadedEvents(GreenhouseConfigHolder<?> configHolder) {
        if (configHolder instanceof GreenhouseMergedConfigHolder<?, ?> mergedConfig) {
            invokeConfigLoadedEvents(mergedConfig.getCommonConfig());
            invokeConfigLoadedEvents(mergedConfig.getSidedConfig());
            // The return means a merged holder's own map entry is never looked up; only its parts
            // fire.
            return;
        }

        // The raw cast lets the invoker, typed for Object configs, take a holder of any config
        // type.
        if (CONFIG_LOADED_EVENTS.containsKey(configHolder)) {
            ((GreenhouseConfigEvents.ConfigLoadCallback) CONFIG_LOADED_EVENTS.get(configHolder).invoker()).onConfigLoaded(configHolder);
        }
    }

    public static void invokeRegistryPopulationEvents(GreenhouseConfigHolder<?> configHolder, RegistryAccess registries) {
        if (configHolder instanceof GreenhouseMergedConfigHolder<?, ?> mergedConfig) {
            invokeRegistryPopulationEvents(mergedConfig.getCommonConfig(), registries);
            invokeRegistryPopulationEvents(mergedConfig.getSidedConfig(), registries);
            return;
        }

        // The same registries are handed on to both parts of a merged holder and then to this
        // holder's population callback.
        if (REGISTRY_POPULATION_EVENTS.containsKey(configHolder)) {
            ((GreenhouseConfigEvents.RegistryPopulationCallback) REGISTRY_POPULATION_EVENTS.get(configHolder).invoker()).onRegistryPopulation(configHolder, registries);
        }
    }

    public static void invokeRegistryDepopulationEvents(GreenhouseConfigHolder<?> configHolder) {
        if (configHolder instanceof GreenhouseMergedConfigHolder<?, ?> mergedConfig) {
            invokeRegistryDepopulationEvents(mergedConfig.getCommonConfig());
            invokeRegistryDepopulationEvents(mergedConfig.getSidedConfig());
            return;
        }

        if (REGISTRY_DEPOPULATION_EVENTS.containsKey(configHolder)) {
            ((GreenhouseConfigEvents.RegistryDepopulationCallback) REGISTRY_DEPOPULATION_EVENTS.get(configHolder).invoker()).onRegistryDepopulation(configHolder);
        }
    }
}
