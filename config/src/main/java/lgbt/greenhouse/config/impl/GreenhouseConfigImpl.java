/*
 * Keeps a static registry of config holders, keyed by mod id, and drives each holder through
 * registration, loading, saving and event dispatch. registerConfig records a holder with its side
 * and calls register at once, which drops entries for the other physical side. One surviving entry
 * is loaded and stored as local and network data. A COMMON entry plus a sided entry are combined
 * into a GreenhouseMergedConfigHolder that replaces both halves. Loading tries schema or lang
 * migration first, then a plain decode, then the default value, and queues problems in
 * CONFIG_EXCEPTIONS for logExceptions. onMinecraftLoad fires loaded events, writes flagged configs
 * with their schema meta files, logs problems and closes registration, after which registerConfig
 * throws.
 */
package lgbt.greenhouse.config.impl;

import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.Reference2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.ReferenceArraySet;
import it.unimi.dsi.fastutil.objects.ReferenceSet;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.UserDefinedFileAttributeView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.builder.ConfigMapBuilder;
import lgbt.greenhouse.config.api.v3.dfu.GreenhouseConfigDFUTypeReferences;
import lgbt.greenhouse.config.api.v3.event.GreenhouseConfigEventPhases;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;
import lgbt.greenhouse.config.api.v3.registry.LateHolder;
import lgbt.greenhouse.config.api.v3.registry.LateHolderSet;
import lgbt.greenhouse.config.impl.config.AbstractGreenhouseConfigHolderImpl;
import lgbt.greenhouse.config.impl.config.GreenhouseConfigHolderImpl;
import lgbt.greenhouse.config.impl.config.GreenhouseMergedConfigHolder;
import lgbt.greenhouse.config.impl.config.MergedConfigValue;
import lgbt.greenhouse.config.impl.config.builder.ConfigMapBuilderImpl;
import lgbt.greenhouse.config.impl.config.builder.GreenhouseConfigHolderBuilderImpl;
import lgbt.greenhouse.config.impl.network.clientbound.SyncGreenhouseConfigClientboundPacket;
import lgbt.greenhouse.config.impl.platform.side.Side;
import lgbt.greenhouse.config.impl.util.GreenhouseConfigLangExecutor;
import lgbt.greenhouse.config.impl.util.MetaFileData;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;
import org.slf4j.event.Level;
import org.slf4j.spi.LoggingEventBuilder;

/**
 * All state is static and shared by every caller. The object maps compare keys with equals, while
 * CONFIGS_TO_SAVE and CONFIG_EXCEPTIONS compare holders by identity.
 */
@SuppressWarnings("ConstantConditions")
public class GreenhouseConfigImpl {
    /**
     * Set to false by onMinecraftLoad and never set back, so every registerConfig after that
     * throws.
     */
    private static boolean registrationOpen = true;
    /**
     * Mod id to the entries registered for it so far. register filters and sorts these lists in
     * place, and onMinecraftLoad clears the whole map.
     */
    private static final Object2ObjectMap<String, List<ConfigEntry>> REGISTRATION_CONFIG_HOLDERS = new Object2ObjectArrayMap<>();
    /**
     * Mod id to the holder that owns the stored data. loadConfig first points it at the
     * sub-holder, and register replaces that with the merged holder once a pair forms.
     */
    private static final Object2ObjectMap<String, GreenhouseConfigHolder<?>> CONFIG_HOLDERS = new Object2ObjectArrayMap<>();
    /**
     * Each sub-holder of a merged pair maps to its merged holder, so lookups through either half
     * reach the shared data.
     */
    private static final Object2ObjectMap<GreenhouseConfigHolder<?>, GreenhouseConfigHolder<?>> MERGED_CONFIG_HOLDERS = new Object2ObjectArrayMap<>();
    /**
     * Holders whose file must be rewritten. The set is consumed and cleared by saveChanges, which
     * also writes each holder's schema meta file.
     */
    private static final ReferenceSet<GreenhouseConfigHolder<?>> CONFIGS_TO_SAVE = new ReferenceArraySet<>();
    /**
     * Problems queued per holder during loading. reloadConfig also treats a non-empty entry as a
     * signal to rewrite the file.
     */
    private static final Reference2ObjectMap<GreenhouseConfigHolder<?>, ObjectList<ExceptionEntry>> CONFIG_EXCEPTIONS = new Reference2ObjectArrayMap<>();
    /**
     * Presence of a key means the holder is loaded on this side; getLocalData throws for holders
     * absent here, even if their value would be null.
     */
    private static final Map<GreenhouseConfigHolder<?>, Object> LOCAL_CONFIGS = new HashMap<>();
    /**
     * Holds only values that differ, as an object, from the local data (see setConfigInternal);
     * getNetworkData falls back to LOCAL_CONFIGS otherwise.
     */
    private static final Map<GreenhouseConfigHolder<?>, Object> NETWORKABLE_CONFIGS = new HashMap<>();
    /**
     * One executor per holder, created lazily from that holder's lang on first load or save and
     * reused afterwards.
     */
    private static final Map<GreenhouseConfigHolder<?>, GreenhouseConfigLangExecutor<?>> EXECUTORS = new HashMap<>();

    /**
     * Set only while a file is being decoded, so code running inside the decode can read it
     * through getCurrentlyLoading; it is null outside loading.
     */
    private static final ThreadLocal<@Nullable GreenhouseConfigHolder<?>> CURRENTLY_LOADING = new ThreadLocal<>();

    /**
     * Appends the holder to its mod id's list and calls register straight away. The first
     * registration for a mod id loads that holder alone, and a second one for another side merges
     * the pair.
     */
    public static <H extends GreenhouseConfigHolderImpl<?>> H registerConfig(H configHolder, GreenhouseConfigSide side) {
        if (!registrationOpen) {
            throw new RuntimeException("Unable to register a new config at this point in time");
        }

        // compute creates the list on the first registration of a mod id and appends to it
        // afterwards.
        REGISTRATION_CONFIG_HOLDERS.compute(configHolder.getModId(), (modId, list) -> {
            List<ConfigEntry> configList = list == null ? new ArrayList<>() : list;

            configList.add(new ConfigEntry(configHolder, side));

            return configList;
        });

        // register sees every entry registered so far under this mod id, including the one just
        // added.
        register(configHolder.getModId(), configHolder);

        return configHolder;
    }

    /**
     * Data is always stored under the resolved holder, so for one half of a merged pair this reads
     * the pair's shared data and lets resolveConfig pick the matching half.
     */
    public static <Config> Config getLocalConfig(GreenhouseConfigHolder<Config> holder) {
        GreenhouseConfigHolder<?> resolvedHolder = resolveMergedConfigHolder(holder);
        Object localData = getLocalData(resolvedHolder);
        Object networkData = getNetworkData(resolvedHolder);

        return resolveConfig(resolvedHolder, holder, localData, networkData);
    }

    /**
     * The resolved holder rebuilds a config from both data values. A MergedConfigValue is split by
     * the side of the holder that was asked for: a COMMON holder gets the common part and any
     * other side gets the sided part. A plain value is returned as is.
     */
    public static <LocalData, NetworkData, Config> Config resolveConfig(GreenhouseConfigHolder<?> resolvedHolder,
                                                                        GreenhouseConfigHolder<Config> holder,
                                                                        LocalData localData,
                                                                        NetworkData networkData) {
        Object config = ((AbstractGreenhouseConfigHolderImpl<LocalData, NetworkData, ?>) resolvedHolder)
                .getConfig(localData, networkData);

        // The record pattern binds both parts only when the resolved holder is a merged one that
        // produced a MergedConfigValue.
        if (config instanceof MergedConfigValue(Object common, Object sided)) {
            AbstractGreenhouseConfigHolderImpl<LocalData, NetworkData, Config> impl = (AbstractGreenhouseConfigHolderImpl<LocalData, NetworkData, Config>) holder;

            if (impl.getSide() == GreenhouseConfigSide.COMMON) {
                return (Config) common;
            }

            return (Config) sided;
        }

        return (Config) config;
    }

    @SuppressWarnings("unchecked")
    public static <LocalData> LocalData getLocalData(GreenhouseConfigHolder<?> holder) {
        // containsKey rather than a null check, so a stored null value is returned instead of
        // being reported as not loaded.
        if (!LOCAL_CONFIGS.containsKey(holder)) {
            throw new NullPointerException("Config holder '" + holder.getModId() + "' is not loaded on the current side");
        }

        return (LocalData) LOCAL_CONFIGS.get(holder);
    }

    @SuppressWarnings("unchecked")
    public static <NetworkData> NetworkData getNetworkData(GreenhouseConfigHolder<?> holder) {
        // No entry means the network value is the same object as the local one, so the local data
        // is returned in its place.
        if (NETWORKABLE_CONFIGS.containsKey(holder)) {
            return (NetworkData) NETWORKABLE_CONFIGS.get(holder);
        }

        return getLocalData(holder);
    }

    /**
     * After a pair merges, the mod id maps to the merged holder, so this returns it rather than
     * either half. The cast to the caller's type parameters is unchecked.
     */
    @SuppressWarnings("unchecked")
    public static <LocalData, NetworkData, Config> AbstractGreenhouseConfigHolderImpl<LocalData, NetworkData, Config> getConfigHolder(String modId) {
        AbstractGreenhouseConfigHolderImpl<LocalData, NetworkData, Config> configHolder = (AbstractGreenhouseConfigHolderImpl<LocalData, NetworkData, Config>) CONFIG_HOLDERS.get(modId);

        // Throws for mod ids never passed to loadConfig or register.
        if (configHolder == null) {
            throw new NullPointerException("Could not find config holder '" + modId + "'");
        }

        return configHolder;
    }

    /**
     * Re-reads the file without schema or lang migration, falls back to the default value when the
     * file is missing or unreadable, and stores the result. It then rewrites the file if problems
     * were queued, logs them and fires loaded events, plus population events when registries are
     * given.
     */
    public static void reloadConfig(GreenhouseConfigHolder<?> holder, @Nullable RegistryAccess registryAccess) {
        GreenhouseConfigHolder<?> resolvedHolder = resolveMergedConfigHolder(holder);
        // The thread-local holds the holder passed in, while the lang used for decoding comes from
        // the resolved holder.
        CURRENTLY_LOADING.set(holder);

        AbstractGreenhouseConfigHolderImpl<?, ?, Object> holderImpl = (AbstractGreenhouseConfigHolderImpl<?, ?, Object>) resolvedHolder;
        GreenhouseConfigLang<Object> lang = (GreenhouseConfigLang<Object>) holderImpl.getConfigLang();
        GreenhouseConfigLangExecutor<Object> executor = (GreenhouseConfigLangExecutor<Object>) EXECUTORS.computeIfAbsent(holder, key -> new GreenhouseConfigLangExecutor<>(lang));

        @Nullable Object config = loadConfigInternal(holderImpl, lang, executor);
        // Cleared right after decoding so later code on this thread no longer sees a load in
        // progress.
        CURRENTLY_LOADING.remove();

        // loadConfigInternal returns null both for a missing file and for a failed decode; the
        // failure case has already queued an error.
        if (config == null) {
            config = holderImpl.getDefaultValue().get();
        }

        Object localData = holderImpl.getLocalData(config);
        Object networkData = holderImpl.getNetworkData(config);

        // Only entries that already exist are replaced, so a holder not loaded on this side stays
        // absent after a reload.
        if (LOCAL_CONFIGS.containsKey(resolvedHolder)) {
            LOCAL_CONFIGS.put(resolvedHolder, localData);
        }

        if (NETWORKABLE_CONFIGS.containsKey(resolvedHolder)) {
            NETWORKABLE_CONFIGS.put(resolvedHolder, networkData);
        }

        // A queued problem means the file was partial or broken, so the value now in use is
        // written back. For example, a file missing one field is rewritten with that field filled
        // in from the decoded partial result.
        if (CONFIG_EXCEPTIONS.containsKey(resolvedHolder)) {
            saveConfig(holderImpl, config);
        }

        // Logging also clears every queued problem, including those for other holders.
        logExceptions();

        GreenhouseConfigEventsImpl.invokeConfigLoadedEvents(resolvedHolder);

        // Population events need registries, so they run only when the caller has them; loaded
        // events always run.
        if (registryAccess != null) {
            GreenhouseConfigEventsImpl.invokeRegistryPopulationEvents(resolvedHolder, registryAccess);
        }
    }

    /**
     * Rebuilds the full config from the stored local and network data of the resolved holder and
     * writes it. It throws if the holder is not loaded on this side.
     */
    public static <Config> void saveConfig(GreenhouseConfigHolder<Config> holder) {
        GreenhouseConfigHolder<Object> mergedHolder = (GreenhouseConfigHolder<Object>) resolveMergedConfigHolder(holder);

        Object localData = getLocalData(mergedHolder);
        Object networkData = getNetworkData(mergedHolder);

        saveConfig(mergedHolder, ((AbstractGreenhouseConfigHolderImpl<Object, Object, Object>) mergedHolder).getConfig(localData, networkData));
    }

    @SuppressWarnings("unchecked")
    public static <Config, Lang> void saveConfig(GreenhouseConfigHolder<Config> holder, Config value) {
        AbstractGreenhouseConfigHolderImpl<?, ?, Object> holderImpl = (AbstractGreenhouseConfigHolderImpl<?, ?, Object>) resolveMergedConfigHolder(holder);
        GreenhouseConfigLang<Lang> lang = (GreenhouseConfigLang<Lang>) holderImpl.getConfigLang();
        File file = GreenhouseConfigConstants.getPlatformHelper().getConfigDir().resolve(holderImpl.getModId() + "." + holderImpl.getConfigLang().getFileExtension()).toFile();

        GreenhouseConfigLangExecutor<Lang> executor = (GreenhouseConfigLangExecutor<Lang>) EXECUTORS.computeIfAbsent(holderImpl, key -> new GreenhouseConfigLangExecutor<>(lang));

        try {
            saveConfigInternal(holderImpl, executor, value, file);
        } catch (IOException | IllegalStateException e) {
            GreenhouseConfigConstants.CONFIG_SAVE_LOG.error("Could not save config '{}'", holder.getModId(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <Config> void setConfig(GreenhouseConfigHolder<Config> holder, Config config, @Nullable RegistryAccess registryAccess) {
        GreenhouseConfigHolder<?> resolvedHolder = resolveMergedConfigHolder(holder);

        Object localData;
        Object networkData;


        // For a merged pair, a value set through the sided half becomes the local data and any
        // other holder's value becomes the network data. This matches the order register uses when
        // it builds the pair.
        if (resolvedHolder instanceof GreenhouseMergedConfigHolder<?, ?> mergedHolder) {
            if (mergedHolder.getSidedConfig().equals(holder)) {
                localData = config;
                networkData = null;
            } else {
                localData = null;
                networkData = config;
            }
        } else {
            // A plain holder gets the same object as both values. NETWORKABLE_CONFIGS then only
            // changes if it already holds a separate entry, and otherwise getNetworkData falls
            // back to the new local value.
            localData = config;
            networkData = config;
        }

        // A null value never overwrites, and keys are only replaced, never added, so a holder not
        // loaded on this side stays unloaded.
        if (localData != null && LOCAL_CONFIGS.containsKey(resolvedHolder)) {
            LOCAL_CONFIGS.put(resolvedHolder, localData);
        }

        if (networkData != null && NETWORKABLE_CONFIGS.containsKey(resolvedHolder)) {
            NETWORKABLE_CONFIGS.put(resolvedHolder, networkData);
        }

        GreenhouseConfigEventsImpl.invokeConfigLoadedEvents(resolvedHolder);

        if (registryAccess != null) {
            GreenhouseConfigEventsImpl.invokeRegistryPopulationEvents(resolvedHolder, registryAccess);
        }
    }

    /**
     * Runs on every registration of configKey with the list gathered so far. Two surviving entries
     * are merged, while a single entry is loaded only if it is this holder. When every entry was
     * filtered out, nothing is loaded.
     */
    public static void register(String configKey, GreenhouseConfigHolder<?> holder) {
        AbstractGreenhouseConfigHolderImpl<?, ?, Object> holderImpl = (AbstractGreenhouseConfigHolderImpl<?, ?, Object>) holder;
        Side side = GreenhouseConfigConstants.getPlatformHelper().getSide();

        // Remove all configs not on the current side and sort them so a common config is first.
        List<ConfigEntry> registeredConfigEntries = REGISTRATION_CONFIG_HOLDERS.get(configKey);
        // COMMON entries survive on both sides, DEDICATED ones only on a dedicated server and
        // CLIENT ones only on a client. For example, a COMMON plus CLIENT registration on a
        // dedicated server leaves one entry. The removal changes the stored list, so later calls
        // never see the dropped entries.
        registeredConfigEntries.removeIf(configEntry -> configEntry.side == GreenhouseConfigSide.DEDICATED && side == Side.CLIENT
                || configEntry.side == GreenhouseConfigSide.CLIENT && side == Side.DEDICATED);
        // The comparator throws as soon as it compares two entries with the same side, such as two
        // COMMON registrations. It only runs when at least two entries survived the filter.
        registeredConfigEntries.sort((entry, otherEntry) -> {
            if (entry.side == otherEntry.side) {
                throw new IllegalStateException("Config with ID '" + configKey + "' has been registered more than once for the same side: '" + side.name() + "'");
            } else if ((entry.side == GreenhouseConfigSide.CLIENT || entry.side == GreenhouseConfigSide.DEDICATED)
                    && otherEntry.side == GreenhouseConfigSide.COMMON) {
                return 1;
            } else if (entry.side == GreenhouseConfigSide.COMMON && (otherEntry.side == GreenhouseConfigSide.CLIENT || otherEntry.side == GreenhouseConfigSide.DEDICATED)) {
                return -1;
            } else {
                return 0;
            }
        });

        // Two entries can only be one COMMON and one sided entry, because equal sides throw above;
        // after the sort the common one is first.
        if (registeredConfigEntries.size() == 2) {
            ConfigEntry commonEntry = registeredConfigEntries.getFirst();
            ConfigEntry sidedEntry = registeredConfigEntries.getLast();

            GreenhouseMergedConfigHolder<?, ?> mergedHolder = new GreenhouseMergedConfigHolder<>(commonEntry.holder, sidedEntry.holder);

            // Only the newly registered holder is loaded here; the other half was loaded and
            // stored under its own key by the earlier call.
            Object additionalData = loadConfig(configKey, holderImpl);

            // The merged holder keeps sided data as local and common data as network. A new COMMON
            // holder supplies the network value next to the stored sided data, and a new sided
            // holder supplies the local value next to the stored common data.
            if (holderImpl.getSide() == GreenhouseConfigSide.COMMON) {
                Object existingData = LOCAL_CONFIGS.get(mergedHolder.getSidedConfig());

                setConfigInternal(mergedHolder, existingData, additionalData);
            } else {
                Object existingData = LOCAL_CONFIGS.get(mergedHolder.getCommonConfig());

                setConfigInternal(mergedHolder, additionalData, existingData);
            }

            // Overwrites the entry loadConfig just set for the sub-holder, so mod id lookups and
            // event loops reach the merged holder.
            CONFIG_HOLDERS.put(mergedHolder.getModId(), mergedHolder);

            MERGED_CONFIG_HOLDERS.put(mergedHolder.getCommonConfig(), mergedHolder);
            MERGED_CONFIG_HOLDERS.put(mergedHolder.getSidedConfig(), mergedHolder);
            // The halves' own local entries are dropped because their data now lives under the
            // merged holder.
            LOCAL_CONFIGS.remove(mergedHolder.getCommonConfig());
            LOCAL_CONFIGS.remove(mergedHolder.getSidedConfig());

            // Both removes must run, so the results are stored before testing; a pending save of
            // either half becomes a save of the whole pair.
            boolean removedCommon = CONFIGS_TO_SAVE.remove(mergedHolder.getCommonConfig());
            boolean removedSided = CONFIGS_TO_SAVE.remove(mergedHolder.getSidedConfig());

            // Only add the merged config to the list of configs to save if one of its sub-configs needs to be saved.
            if (removedCommon || removedSided) {
                CONFIGS_TO_SAVE.add(mergedHolder);
            }
        } else if (registeredConfigEntries.stream().anyMatch(configEntry -> configEntry.holder == holder)) {
            Object configValue = loadConfig(configKey, holderImpl);

            Object localData = holderImpl.getLocalData(configValue);
            Object networkData = holderImpl.getNetworkData(configValue);

            // Local and network data are split by the holder itself and stored under it.
            setConfigInternal(holder, localData, networkData);
        }
    }

    /**
     * Registers the holder under configKey and then tries three sources in order: schema or lang
     * migration, a plain decode of the current file, and the default value. A default value is
     * flagged for saving so the file gets created.
     */
    private static <Config> Config loadConfig(String configKey, AbstractGreenhouseConfigHolderImpl<?, ?, Config> holder) {
        CONFIG_HOLDERS.put(configKey, holder);

        CURRENTLY_LOADING.set(holder);
        GreenhouseConfigLang<Object> lang = (GreenhouseConfigLang<Object>) holder.getConfigLang();
        GreenhouseConfigLangExecutor<Object> executor = (GreenhouseConfigLangExecutor<Object>) EXECUTORS.computeIfAbsent(holder, key -> new GreenhouseConfigLangExecutor<>(lang));

        // Fix config up until the provided schema.
        // Return it if successful.
        Config config = dataFixConfig(holder, lang, executor);

        // dataFixConfig returns null both when nothing needed fixing and when fixing failed, so
        // the plain load runs in both cases. After a failure it may queue a second error for the
        // same file.
        if (config == null) {
            config = loadConfigInternal(holder, lang, executor);
        }

        CURRENTLY_LOADING.remove();

        // If that fails or the config doesn't exist, return the default value.
        if (config == null) {
            config = holder.getDefaultValue().get(); // Remember to save it, too.
            CONFIGS_TO_SAVE.add(holder);
        }

        return config;
    }

    /**
     * Network data is stored only when it is a different object from the local data, compared by
     * reference. A holder whose split methods return the same instance keeps one entry, which
     * getNetworkData then serves for both.
     */
    private static <LocalData, NetworkData> void setConfigInternal(GreenhouseConfigHolder<?> holder, LocalData localData, NetworkData networkData) {
        LOCAL_CONFIGS.put(holder, localData);

        if (localData != networkData) {
            NETWORKABLE_CONFIGS.put(holder, networkData);
        }
    }

    /**
     * The order matters: listeners see the loaded data first, then pending files and meta files
     * are written, then queued problems are logged. Registration closes last, so registerConfig
     * throws from then on.
     */
    public static void onMinecraftLoad() {
        configLoadedEvents();
        saveChanges();
        logExceptions();

        REGISTRATION_CONFIG_HOLDERS.clear();
        registrationOpen = false;
    }

    private static void configLoadedEvents() {
        // Iterates CONFIG_HOLDERS, so a merged pair gets one event through its merged holder
        // rather than one per half.
        for (GreenhouseConfigHolder<?> holder : CONFIG_HOLDERS.values()) {
            GreenhouseConfigEventsImpl.invokeConfigLoadedEvents(holder);
        }
    }

    private static void saveChanges() {
        // Each flagged holder is written from its stored data and then gets its current schema
        // version recorded, so the next load reads that version and skips fixing.
        for (GreenhouseConfigHolder<?> holder : CONFIGS_TO_SAVE) {
            @SuppressWarnings("unchecked") AbstractGreenhouseConfigHolderImpl<Object, Object, Object> impl = (AbstractGreenhouseConfigHolderImpl<Object, Object, Object>) holder;

            Object localData = getLocalData(holder);
            Object networkData = getNetworkData(holder);

            saveConfig(impl, impl.getConfig(localData, networkData));
            // saveConfig logs its own failures instead of throwing, so the schema version is still
            // written when the config write failed.
            writeSchemaVersion(GreenhouseConfigConstants.getPlatformHelper().getConfigDir().resolve(impl.getModId() + "." + impl.getConfigLang().getFileExtension()), impl.getSchemaVersion());
        }

        // Cleared after the loop so each holder is written at most once per call.
        CONFIGS_TO_SAVE.clear();
    }

    private static void logExceptions() {
        for (Map.Entry<GreenhouseConfigHolder<?>, ObjectList<ExceptionEntry>> entry : CONFIG_EXCEPTIONS.entrySet()) {
            // Problems of holders not among the CONFIG_HOLDERS values are skipped, but the clear
            // below drops them as well. A sub-holder of a pair counts as its merged holder.
            if (!CONFIG_HOLDERS.containsValue(resolveMergedConfigHolder(entry.getKey()))) {
                continue;
            }

            ObjectList<ExceptionEntry> exceptionEntries = entry.getValue();

            for (ExceptionEntry exceptionEntry : exceptionEntries) {
                // Each entry is logged at the level it was queued with.
                LoggingEventBuilder builder = GreenhouseConfigConstants.CONFIG_LOAD_LOG
                        .atLevel(exceptionEntry.logLevel)
                        .setMessage(exceptionEntry.message);

                // Entries queued without a cause, such as partial decode warnings, are logged as a
                // message only.
                if (exceptionEntry.exception != null) {
                    builder = builder.setCause(exceptionEntry.exception);
                }

                builder.log();
            }
        }

        CONFIG_EXCEPTIONS.clear();
    }

    /**
     * Adds late-phase listeners that take the Holder out of the current config value through
     * getter. On population it is resolved against the given registries, and on depopulation it is
     * reset.
     */
    public static <C, T> void lateHolderRegistryCallback(GreenhouseConfigHolderBuilderImpl<C> builder, Function<C, Holder<T>> getter) {
        builder.onRegistryPopulation(GreenhouseConfigEventPhases.LATE_REGISTRY_POPULATION_PHASE,
                (configHolder, registries) -> {
                    // configHolder.get() is read when the event fires, so the Holder comes from
                    // the config in use at that moment, including after reloads.
                    LateHolder.populate(getter.apply(configHolder.get()), registries);
                });

        builder.onRegistryDepopulation(GreenhouseConfigEventPhases.LATE_REGISTRY_DEPOPULATION_PHASE,
                configHolder -> {
                    LateHolder.depopulate(getter.apply(configHolder.get()));
                });
    }

    /**
     * Same as lateHolderRegistryCallback, but for a HolderSet taken from the config.
     */
    public static <C, T> void lateHolderSetRegistryCallback(GreenhouseConfigHolderBuilderImpl<C> builder, Function<C, HolderSet<T>> getter) {
        builder.onRegistryPopulation(GreenhouseConfigEventPhases.LATE_REGISTRY_POPULATION_PHASE,
                (configHolder, registries) -> {
                    LateHolderSet.populate(getter.apply(configHolder.get()), registries);
                });

        builder.onRegistryDepopulation(GreenhouseConfigEventPhases.LATE_REGISTRY_DEPOPULATION_PHASE,
                configHolder -> {
                    LateHolderSet.depopulate(getter.apply(configHolder.get()));
                });
    }

    public static void onRegistriesPopulated(RegistryAccess registries) {
        // Every holder in CONFIG_HOLDERS gets the event, with a merged holder standing in for both
        // of its halves.
        for (GreenhouseConfigHolder<?> holder : CONFIG_HOLDERS.values()) {
            GreenhouseConfigEventsImpl.invokeRegistryPopulationEvents(holder, registries);
        }
    }

    /**
     * Mirrors onRegistriesPopulated for teardown, with no registries passed.
     */
    public static void onRegistriesDepopulated() {
        for (GreenhouseConfigHolder<?> holder : CONFIG_HOLDERS.values()) {
            GreenhouseConfigEventsImpl.invokeRegistryDepopulationEvents(holder);
        }
    }

    public static Collection<SyncGreenhouseConfigClientboundPacket> createSyncPackets() {
        ImmutableList.Builder<SyncGreenhouseConfigClientboundPacket> list = ImmutableList.builder();

        // Network values are added before local ones. A holder with a separate network value, such
        // as a merged pair with its COMMON half, sends only that value, with the network codec.
        // Holders without a stream codec are never synced.
        for (Map.Entry<GreenhouseConfigHolder<?>, Object> entry : NETWORKABLE_CONFIGS.entrySet()) {
            // In this loop the codec is looked up by mod id through the packet class, whereas the
            // local loop below asks the holder for its own stream codec.
            StreamCodec<FriendlyByteBuf, ?> networkCodec = SyncGreenhouseConfigClientboundPacket.streamCodec(entry.getKey().getModId());

            if (networkCodec != null) {
                list.add(new SyncGreenhouseConfigClientboundPacket(entry.getKey().getModId(), entry.getValue()));
            }
        }

        for (Map.Entry<GreenhouseConfigHolder<?>, Object> entry : LOCAL_CONFIGS.entrySet()) {
            StreamCodec<FriendlyByteBuf, ?> networkCodec = ((AbstractGreenhouseConfigHolderImpl<?, ?, ?>) entry.getKey()).getStreamCodec();

            // Holders already sent with a separate network value are skipped, so each holder
            // yields at most one packet.
            if (networkCodec != null && !NETWORKABLE_CONFIGS.containsKey(entry.getKey())) {
                list.add(new SyncGreenhouseConfigClientboundPacket(entry.getKey().getModId(), entry.getValue()));
            }
        }

        // The returned list is immutable.
        return list.build();
    }

    /**
     * Returns a migrated config, or null when no migration applies or it failed. When the
     * current-lang file is missing, an existing file from a previous lang may be used instead. Its
     * contents are converted into the current lang, run through the holder's fixer from the file's
     * schema version to the current one, and decoded. Any migrated result is flagged for saving.
     */
    private static <Config, Lang, OldLang> @Nullable Config dataFixConfig(AbstractGreenhouseConfigHolderImpl<?, ?, Config> holder, GreenhouseConfigLang<Lang> lang, GreenhouseConfigLangExecutor<Lang> executor) {
        String configFileName = holder.getModId() + "." + lang.getFileExtension();
        Path path = GreenhouseConfigConstants.getPlatformHelper().getConfigDir().resolve(configFileName);

        try {
            // The version comes from the meta file or file attribute of the current-lang path, and
            // is 0 when neither exists.
            int schemaVersion = readSchemaVersion(holder, path);

            if (!Files.exists(path)) { // Check for previous configs.
                // Reset so a file found in an older lang is treated from its own recorded version.
                schemaVersion = 0;

                for (Int2ObjectMap.Entry<GreenhouseConfigLang<?>> entry : holder.getPreviousLangs().int2ObjectEntrySet()) {
                    Path oldPath = GreenhouseConfigConstants.getPlatformHelper().getConfigDir().resolve(holder.getModId() + "." + entry.getValue().getFileExtension());
                    int potentialSchemaVersion = readSchemaVersion(holder, oldPath);

                    // schemaVersion is still 0 at every check, so any entry with a non-negative
                    // key qualifies, and the first existing old file found is taken.
                    if (Files.exists(oldPath) && schemaVersion <= entry.getIntKey()) {
                        path = oldPath;
                        schemaVersion = potentialSchemaVersion;

                        // The old file's meta is removed because the migrated config is saved
                        // under the new file name with a fresh meta file.
                        Path oldConfigMetaPath = GreenhouseConfigConstants.getPlatformHelper().getConfigDir().resolve(".greenhouse_config_meta/" + oldPath.getFileName() + ".meta");

                        try {
                            Files.delete(oldConfigMetaPath);
                        } catch (IOException e) {
                            loadException(holder, new ExceptionEntry("Failed to delete old config meta file at path .greenhouse_config_meta/" + oldConfigMetaPath.getFileName(), Level.ERROR, e));
                        }

                        break;
                    }
                }

                // No file in any lang needs no fixing: loadConfig then writes the defaults.
                if (!Files.exists(path)) {
                    return null;
                }
            }

            GreenhouseConfigLang<OldLang> oldLang = holder.getPreviousLang(schemaVersion);

            // A version-0 file with no lang change may already match the codec. If it decodes it
            // is used directly and still flagged for saving, which writes its meta file; if it
            // fails, fixing is tried below.
            if (schemaVersion == 0 && oldLang == null) {
                DataResult<Config> contents = executor.decode(holder, path.toFile());

                if (contents.isSuccess()) {
                    Config config = contents.getOrThrow();
                    CONFIGS_TO_SAVE.add(holder);
                    return config;
                }
            }

            // With no fixer, or a file already at the current version, and no lang change, there
            // is nothing to migrate, so loadConfig falls through to the plain load.
            if ((holder.getFixer() == null || schemaVersion == holder.getSchemaVersion()) && oldLang == null) {
                return null;
            }

            Lang contents;

            if (oldLang != null) {
                // A previous lang equal to the current one would convert a file into itself, so it
                // is reported as a setup error.
                if (oldLang == lang) {
                    throw new IllegalStateException("Config file '" + configFileName + "' has an unnecessary previous lang fix for schema version " + schemaVersion);
                }

                OldLang oldContents;

                // The old file is read with the old lang and then deleted, so after saving only
                // the current-lang file remains.
                try (FileReader fileReader = new FileReader(path.toFile())) {
                    oldContents = oldLang.read(fileReader);
                }

                try {
                    Files.deleteIfExists(path);
                } catch (FileSystemException e) {
                    throw new IllegalStateException("Failed to delete old config at path " + holder.getModId() + "." + oldLang.getFileExtension());
                }

                // Converts the old tree into the current lang's representation through the two
                // DynamicOps.
                contents = oldLang.getOps().convertTo(lang.getOps(), oldContents);
            } else {
                //noinspection DuplicatedCode
                contents = executor.read(path.toFile());
            }

            // Without a fixer only the lang conversion applies. Otherwise the fixer upgrades the
            // tree from the file's version to the holder's version, for example a file at version
            // 1 passing through the rules up to a holder at version 3.
            Lang fixed = holder.getFixer() == null ? contents : (Lang) holder.getFixer()
                    .update(GreenhouseConfigDFUTypeReferences.CONFIG, new Dynamic<>(lang.getOps(), contents), schemaVersion, holder.getSchemaVersion())
                    .getValue();
            DataResult<Config> parsed = lang.decode(holder.getCodec(), fixed);

            // A partial decode is accepted, with a warning queued that carries the error text.
            Optional<Config> resultOrPartial = parsed.resultOrPartial(error -> {
                loadException(holder, new ExceptionEntry("Could not completely fix config file '" + configFileName + "' " + error, Level.WARN));
            });

            // No result at all is thrown so the catch below turns it into a queued error and a
            // null return.
            if (resultOrPartial.isEmpty()) {
                throw new IllegalStateException("Could not fix old config file. " + parsed.error().orElseThrow().message());
            }

            Config config = resultOrPartial.get();
            // A migrated config is always flagged so the file is rewritten in the current lang and
            // its meta file gets the current version.
            CONFIGS_TO_SAVE.add(holder);
            return config;
        } catch (Exception e) {
            loadException(holder, new ExceptionEntry("Failed to load config from file '" + configFileName + "'. Falling back to the default values...", Level.ERROR, e));
            return null;
        }
    }

    /**
     * Decodes the current-lang file as is. A missing file gives null with nothing queued, while a
     * decode failure queues an error and also gives null.
     */
    private static <Config, Lang> @Nullable Config loadConfigInternal(AbstractGreenhouseConfigHolderImpl<?, ?, Config> holder, GreenhouseConfigLang<Lang> lang, GreenhouseConfigLangExecutor<Lang> executor) {
        String configFileName = holder.getModId() + "." + lang.getFileExtension();
        File file = GreenhouseConfigConstants.getPlatformHelper().getConfigDir().resolve(configFileName).toFile();

        try {
            if (!file.exists()) {
                return null;
            }

            DataResult<Config> parsed = executor.decode(holder, file);
            Optional<Config> resultOrPartial = parsed.resultOrPartial(error -> {
                loadException(holder, new ExceptionEntry("Could not completely load config file '" + configFileName + "' " + error, Level.WARN));
                // A partial decode flags the holder so the completed value is written back over
                // the incomplete file.
                CONFIGS_TO_SAVE.add(holder);
            });

            if (resultOrPartial.isEmpty()) {
                throw new IllegalStateException("Could not load old config file. " + parsed.error().orElseThrow().message());
            }

            return resultOrPartial.get();
        } catch (Exception e) {
            loadException(holder, new ExceptionEntry("Failed to load config from file '" + configFileName + "'. Falling back to the default values...", Level.ERROR, e));
            return null;
        }
    }

    /**
     * Creates the parent directories and an empty file when the file is absent, then encodes the
     * value through the executor and writes it. Failures in either step are rethrown as one
     * IOException.
     */
    private static <Config, Lang> void saveConfigInternal(GreenhouseConfigHolder<Config> config, GreenhouseConfigLangExecutor<Lang> executor, Config value, File file) throws IOException {
        if (!file.exists()) {
            Files.createDirectories(file.toPath().getParent());

            if (!file.createNewFile()) {
                throw new IOException("Failed to create config file");
            }
        }

        try {
            // The executor receives the target file as well as the value.
            DataResult<Lang> encoded = executor.encode(config, value, file);

            executor.write(file, encoded.getOrThrow());
        } catch (IOException | IllegalStateException e) {
            throw new IOException("Failed to write config to config folder", e);
        }
    }

    /**
     * Reads the schema version recorded for a config file. The JSON meta file under
     * .greenhouse_config_meta wins, and one without a version gives 0. Otherwise the user-defined
     * attribute on the file itself is read. A missing file, attribute view or attribute gives 0,
     * and an IOException queues an error and also gives 0.
     */
    private static int readSchemaVersion(GreenhouseConfigHolder<?> configHolder, Path path) {
        try {
            Path metaFilePath = GreenhouseConfigConstants.getPlatformHelper().getConfigDir().resolve(".greenhouse_config_meta/" + path.getFileName() + ".meta");

            if (Files.exists(metaFilePath)) {
                MetaFileData metaFileData;

                try (FileReader fileReader = new FileReader(metaFilePath.toFile())) {
                    JsonElement readMetaFile = JsonParser.parseReader(fileReader);
                    metaFileData = MetaFileData.CODEC.parse(JsonOps.INSTANCE, readMetaFile).getOrThrow();
                }

                return metaFileData.schemaVersion().orElse(0);
            }

            if (!Files.exists(path)) {
                return 0;
            }

            UserDefinedFileAttributeView userAttributes = Files.getFileAttributeView(path, UserDefinedFileAttributeView.class);

            if (userAttributes == null || !userAttributes.list().contains("GreenhouseConfigSchemaVersion")) {
                return 0;
            }

            // The buffer is sized to the attribute so the whole value fits in one read.
            ByteBuffer buffer = ByteBuffer.allocate(userAttributes.size("GreenhouseConfigSchemaVersion"));
            userAttributes.read("GreenhouseConfigSchemaVersion", buffer);
            // flip limits decoding to the bytes just read. The attribute holds the version as
            // UTF-8 decimal text, so the bytes of "3" give 3.
            buffer.flip();
            return Integer.parseInt(StandardCharsets.UTF_8.decode(buffer).toString());
        } catch (IOException e) {
            loadException(configHolder, new ExceptionEntry("Failed to load schema version for config '" + configHolder + "', falling back to its default value.", Level.ERROR, e));
            return 0;
        }
    }

    /**
     * Records the version in a JSON meta file under .greenhouse_config_meta named after the config
     * file. It creates the directory when needed and logs failures as a warning instead of
     * throwing.
     */
    private static void writeSchemaVersion(Path path, int currentSchemaVersion) {
        try {
            Path metaDataPath = GreenhouseConfigConstants.getPlatformHelper().getConfigDir().resolve(".greenhouse_config_meta");
            Path readMePath = metaDataPath.resolve("README.txt");

            Path resolvedPath = metaDataPath.resolve(path.getFileName() + ".meta");

            // A regular file sitting at the directory's path is deleted so the directory can be
            // created there.
            if (!Files.exists(metaDataPath) || !Files.isDirectory(metaDataPath)) {
                Files.deleteIfExists(metaDataPath);
                Files.createDirectories(metaDataPath);
                if (!Files.exists(readMePath)) {
                    // The bundled readme is copied only when the directory is first created and
                    // the resource exists on the classpath.
                    try (InputStream readMeInput = GreenhouseConfigImpl.class.getResourceAsStream("/METADATA_README.txt")) {
                        if (readMeInput != null) {
                            Files.createFile(readMePath);
                            try (OutputStream fileOutput = Files.newOutputStream(readMePath)) {
                                fileOutput.write(readMeInput.readAllBytes());
                            }
                        }
                    }

                }
            }

            // The directory is marked hidden only on file systems that offer DOS attributes;
            // elsewhere the view is null and this step is skipped.
            DosFileAttributeView dosFileAttributeView = Files.getFileAttributeView(metaDataPath, DosFileAttributeView.class);
            if (dosFileAttributeView != null) {
                dosFileAttributeView.setHidden(true);
            }

            // The meta file is recreated empty before the JSON is written into it.
            Files.deleteIfExists(resolvedPath);
            Files.createFile(resolvedPath);

            try (FileWriter fileWriter = new FileWriter(resolvedPath.toFile());
                 JsonWriter jsonWriter = new JsonWriter(fileWriter)) {

                MetaFileData metaFileData = new MetaFileData(Optional.of(currentSchemaVersion));
                new Gson().toJson(MetaFileData.CODEC.encodeStart(JsonOps.INSTANCE, metaFileData).getOrThrow(), jsonWriter);
            }

            UserDefinedFileAttributeView attributes = Files.getFileAttributeView(resolvedPath, UserDefinedFileAttributeView.class);

            if (attributes != null && attributes.list().contains("GreenhouseConfigSchemaVersion")) {
                attributes.delete("GreenhouseConfigSchemaVersion");
            }
        } catch (IOException e) {
            GreenhouseConfigConstants.CONFIG_SAVE_LOG.warn("Failed to write config schema version.", e);
        }
    }

    /**
     * A half of a merged pair resolves to its merged holder. Any other holder resolves to itself
     * if its mod id is registered, and otherwise this throws. For example, a COMMON holder paired
     * with a CLIENT one on a client resolves to the pair.
     */
    public static GreenhouseConfigHolder<?> resolveMergedConfigHolder(GreenhouseConfigHolder<?> holder) {
        if (MERGED_CONFIG_HOLDERS.containsKey(holder)) {
            return MERGED_CONFIG_HOLDERS.get(holder);
        }

        if (CONFIG_HOLDERS.containsKey(holder.getModId())) {
            return holder;
        }

        throw new IllegalArgumentException("Config '" + holder.getModId() + "' was never registered");
    }

    /**
     * @param modId                     The mod ID associated with this data
     * @param rootConfig                The root config that this config belongs to
     * @param getter                    A function that gets the relevant data from its respective root config instance
     * @param allowNetworkSerialization Whether the user allows this config to be serialized to a stream codec.
     * @param <RootConfig>              The type of the root config that this {@link ConfigMapBuilder} represents
     * @param <LocalData>               The type of data stored in this {@link ConfigMapBuilder}
     */
    public record ConfigRecordBuilderData<RootConfig, LocalData>(
            String modId,
            GreenhouseConfigHolderBuilderImpl<RootConfig> rootConfig,
            Function<RootConfig, LocalData> getter,
            boolean allowNetworkSerialization) {
    }

    /**
     * Gives builders a common view. A root holder builder maps the root config to itself and
     * allows network serialization only for a COMMON side. A map builder passes on its own root
     * builder, getter and flag. Any other builder type throws.
     */
    @SuppressWarnings("unchecked")
    public static <RootConfig, LocalData> ConfigRecordBuilderData<RootConfig, LocalData> getRecordBuilderData(ConfigMapBuilder<RootConfig, LocalData, ?, ?> recordBuilder) {
        if (recordBuilder instanceof GreenhouseConfigHolderBuilderImpl<?> configBuilder) {
            return new ConfigRecordBuilderData<>(
                    configBuilder.getModId(),
                    (GreenhouseConfigHolderBuilderImpl<RootConfig>) configBuilder,
                    rootConfig -> (LocalData) rootConfig,
                    configBuilder.getSide() == GreenhouseConfigSide.COMMON
            );
        }

        if (recordBuilder instanceof ConfigMapBuilderImpl<?, ?> casted) {
            ConfigMapBuilderImpl<RootConfig, LocalData> impl = (ConfigMapBuilderImpl<RootConfig, LocalData>) casted;

            return new ConfigRecordBuilderData<>(
                    casted.getModId(),
                    impl.getRootConfig(),
                    impl.getter(),
                    casted.allowNetworkSerialization()
            );
        }

        throw new UnsupportedOperationException("Failed to get builder data for unsupported class '" + recordBuilder.getClass() + "'.");
    }

    /**
     * Non-null only inside loadConfig's or reloadConfig's decode on the calling thread.
     */
    public static @Nullable GreenhouseConfigHolder<?> getCurrentlyLoading() {
        return CURRENTLY_LOADING.get();
    }

    /**
     * Appends to the holder's queued problems, creating the list on the first problem; entries
     * stay until logExceptions clears them.
     */
    private static void loadException(GreenhouseConfigHolder<?> holder, ExceptionEntry entry) {
        CONFIG_EXCEPTIONS.compute(holder, (key, list) -> {
            ObjectList<ExceptionEntry> entries = list == null ? new ObjectArrayList<>() : list;

            entries.add(entry);

            return entries;
        });
    }

    /**
     * One registration of a holder with the side it was declared for, as filtered and sorted by
     * register.
     */
    private record ConfigEntry(GreenhouseConfigHolderImpl<?> holder, GreenhouseConfigSide side) {
    }

    /**
     * A queued log record: the message, the level to log it at, and an optional cause.
     */
    private record ExceptionEntry(String message, Level logLevel, @Nullable Exception exception) {
        /**
         * For problems without an exception, such as partial decode warnings.
         */
        private ExceptionEntry(String message, Level logLevel) {
            this(message, logLevel, null);
        }
    }
}
