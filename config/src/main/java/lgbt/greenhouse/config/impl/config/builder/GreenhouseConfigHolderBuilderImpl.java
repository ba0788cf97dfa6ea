/*
 * Collects a config's entries and its three kinds of callbacks, then builds the holder and its
 * events. The entry methods forward to a root map builder whose getter is the identity, and the
 * callback methods only store phase and callback pairs. build() turns the root builder into the
 * holder's default supplier and codec, and takes the fixer and the previous langs from the data
 * fixer builder. It then puts one event of each kind into GreenhouseConfigEventsImpl's maps, keyed
 * by the new holder. Callbacks added after build() are not seen by the events it has already
 * built.
 */
package lgbt.greenhouse.config.impl.config.builder;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;

import dev.yumi.commons.event.ContextualizedEvent;
import dev.yumi.commons.event.EventManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.builder.ConfigMapBuilder;
import lgbt.greenhouse.config.api.v3.builder.GreenhouseConfigHolderBuilder;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEvents;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;
import lgbt.greenhouse.config.impl.GreenhouseConfigEventsImpl;
import lgbt.greenhouse.config.impl.config.GreenhouseConfigHolderImpl;
import lgbt.greenhouse.config.impl.dfu.builder.GreenhouseConfigDataFixerBuilderImpl;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class GreenhouseConfigHolderBuilderImpl<Config> implements GreenhouseConfigHolderBuilder<Config> {
    /**
     * Shared by every builder, with GreenhouseConfigEventPhases.DEFAULT as its default phase; the
     * orderings set in build() place the late phases around it.
     */
    private static final EventManager<Identifier> EVENTS = new EventManager<>(GreenhouseConfigEventPhases.DEFAULT);
    private final String modId;
    private final GreenhouseConfigLang<?> configLang;
    private final GreenhouseConfigSide side;
    private final GreenhouseConfigDataFixerBuilderImpl fixerBuilder;
    /**
     * Becomes the holder's schema version.
     */
    private final int dataVersion;
    /**
     * Its identity getter makes the getters of nested maps and holders start at the config itself.
     */
    private final ConfigMapBuilderImpl<Config, Config> root;
    /**
     * Each list keeps its pairs in registration order, and they reach an event only in build().
     */
    private final List<Pair<Identifier, GreenhouseConfigEvents.ConfigLoadCallback<Config>>> loadCallbacks = new ArrayList<>();
    private final List<Pair<Identifier, GreenhouseConfigEvents.RegistryPopulationCallback<Config>>> populationCallbacks = new ArrayList<>();
    private final List<Pair<Identifier, GreenhouseConfigEvents.RegistryDepopulationCallback<Config>>> depopulationCallbacks = new ArrayList<>();

    public GreenhouseConfigHolderBuilderImpl(Class<Config> clazz, String modId, GreenhouseConfigLang<?> configLang, GreenhouseConfigSide side, GreenhouseConfigDataFixerBuilderImpl fixerBuilder, int dataVersion) {
        this.modId = modId;
        this.configLang = configLang;
        this.side = side;
        this.fixerBuilder = fixerBuilder;
        this.dataVersion = dataVersion;
        this.root = new ConfigMapBuilderImpl<>(clazz, this, config -> config);
    }

    public String getModId() {
        return modId;
    }

    public GreenhouseConfigSide getSide() {
        return side;
    }

    @Override
    public <T> GreenhouseConfigHolderBuilder<Config> withValue(String key, String comment, Codec<T> codec, T defaultValue, Function<Config, T> getter) {
        // Returns this builder rather than the root builder, which keeps the
        // GreenhouseConfigHolderBuilder type for chaining.
        root.withValue(key, comment, codec, defaultValue, getter);
        return this;
    }

    @Override
    public <M> GreenhouseConfigHolderBuilder<Config> withMapValue(Class<M> clazz, String key, String comment, Function<Config, M> getter, Consumer<ConfigMapBuilder<Config, M, M, ?>> builder) {
        root.withMapValue(clazz, key, comment, getter, builder);
        return this;
    }

    @Override
    public <T> GreenhouseConfigHolderBuilder<Config> withHolderValue(String key, String comment, ResourceKey<? extends Registry<T>> registry, Identifier defaultValue, Function<Config, Holder<T>> getter) {
        root.withHolderValue(key, comment, registry, defaultValue, getter);
        return this;
    }

    @Override
    public <T> GreenhouseConfigHolderBuilder<Config> withHolderSetValue(String key, String comment, ResourceKey<? extends Registry<T>> registry, List<String> defaultValue, Function<Config, HolderSet<T>> getter) {
        root.withHolderSetValue(key, comment, registry, defaultValue, getter);
        return this;
    }

    @Override
    public GreenhouseConfigHolderBuilder<Config> onConfigLoaded(Identifier phase, GreenhouseConfigEvents.ConfigLoadCallback<Config> callback) {
        loadCallbacks.add(Pair.of(phase, callback));
        return this;
    }

    @Override
    public GreenhouseConfigHolderBuilder<Config> onRegistryPopulation(Identifier phase, GreenhouseConfigEvents.RegistryPopulationCallback<Config> callback) {
        populationCallbacks.add(Pair.of(phase, callback));
        return this;
    }

    @Override
    public GreenhouseConfigHolderBuilder<Config> onRegistryDepopulation(Identifier phase, GreenhouseConfigEvents.RegistryDepopulationCallback<Config> callback) {
        depopulationCallbacks.add(Pair.of(phase, callback));
        return this;
    }

    /**
     * Builds the holder and its three events, which get the callbacks collected so far.
     */
    public GreenhouseConfigHolderImpl<Config> build() {
        // fixerBuilder.build() runs on every call to build(). The holder gets root::defaultValue,
        // so defaults are built on demand, and the root codec, which reads the root's current
        // entry list each time it is used.
        GreenhouseConfigHolderImpl<Config> holder = new GreenhouseConfigHolderImpl<>(modId, side, configLang, dataVersion, fixerBuilder.build(), fixerBuilder.getPreviousLangs(), root::defaultValue, root.codec());

        // Keyed by the holder just built, so each call to build() stores its own set of events;
        // the load event gets no phase ordering.
        GreenhouseConfigEventsImpl.CONFIG_LOADED_EVENTS.put(holder, createEvent(GreenhouseConfigEvents.ConfigLoadCallback.class, holder, loadCallbacks,
                callbacks -> configHolder -> {
                    for (GreenhouseConfigEvents.ConfigLoadCallback<Object> callback : callbacks) {
                        callback.onConfigLoaded(configHolder);
                    }
                }));
        // The late population phase is ordered before DEFAULT, while depopulation below puts
        // DEFAULT first and the late phase after it.
        GreenhouseConfigEventsImpl.REGISTRY_POPULATION_EVENTS.put(holder, createEvent(GreenhouseConfigEvents.RegistryPopulationCallback.class, holder, populationCallbacks,
                callbacks -> (configHolder, registries) -> {
                    for (GreenhouseConfigEvents.RegistryPopulationCallback<Object> callback : callbacks) {
                        callback.onRegistryPopulation(configHolder, registries);
                    }
                }, GreenhouseConfigEventPhases.LATE_REGISTRY_POPULATION_PHASE, GreenhouseConfigEventPhases.DEFAULT));
        GreenhouseConfigEventsImpl.REGISTRY_DEPOPULATION_EVENTS.put(holder, createEvent(GreenhouseConfigEvents.RegistryDepopulationCallback.class, holder, depopulationCallbacks,
                callbacks -> configHolder -> {
                    for (GreenhouseConfigEvents.RegistryDepopulationCallback<Object> callback : callbacks) {
                        callback.onRegistryDepopulation(configHolder);
                    }
                }, GreenhouseConfigEventPhases.DEFAULT, GreenhouseConfigEventPhases.LATE_REGISTRY_DEPOPULATION_PHASE));

        return holder;
    }

    /**
     * @param phaseOrder two phases, the first running before the second, or none
     */
    @SuppressWarnings("unchecked")
    private static <T> ContextualizedEvent<Identifier, T, GreenhouseConfigHolder<?>> createEvent(Class<? super T> type, GreenhouseConfigHolder<?> holder, List<? extends Pair<Identifier, ?>> callbacks, Function<T[], T> invoker, Identifier... phaseOrder) {
        ContextualizedEvent<Identifier, T, GreenhouseConfigHolder<?>> event = EVENTS.createContextualized(type, holder, invoker);

        // Any other number of phases, including none as the load event passes, adds no ordering.
        if (phaseOrder.length == 2) {
            event.addPhaseOrdering(phaseOrder[0], phaseOrder[1]);
        }

        // Each stored callback is registered under its own phase, in list order; the unchecked
        // cast holds because every caller pairs a list with its matching callback type.
        callbacks.forEach(callback -> event.register(callback.getFirst(), (T) callback.getSecond()));
        return event;
    }
}
