/*
 * Builds one record-typed map of a config from its declared entries and turns them into a default
 * value and a codec. Each with-method appends an entry made of a key, a comment, a codec, a
 * default supplier and a getter. Entries must follow the record's component order, because
 * construct passes the values to the canonical constructor by position. A nested map gets its own
 * builder whose getter reaches it from the root config, and holder entries also hand
 * GreenhouseConfigImpl a path from the root config. The codec fills in defaults on decode, and on
 * encode it appends its keys to whatever map it is given.
 */
package lgbt.greenhouse.config.impl.config.builder;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.lang.reflect.Constructor;
import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.api.v3.builder.ConfigMapBuilder;
import lgbt.greenhouse.config.api.v3.registry.LateHolder;
import lgbt.greenhouse.config.api.v3.registry.LateHolderSet;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.polyamory.core.api.PolyamoryElement;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

public class ConfigMapBuilderImpl<RootConfig, LocalData> implements ConfigMapBuilder<RootConfig, LocalData, LocalData, ConfigMapBuilderImpl<RootConfig, LocalData>> {
    private final Class<LocalData> clazz;
    private final GreenhouseConfigHolderBuilderImpl<RootConfig> rootConfig;
    /**
     * Reaches this map from the root config: the identity for the root map, and for a nested map
     * the parent's getter followed by the map's own getter.
     */
    private final Function<RootConfig, LocalData> getter;
    /**
     * Kept in declaration order, which is both the constructor's argument order and the order in
     * which keys are written.
     */
    private final List<Entry<LocalData, ?>> entries = new ArrayList<>();

    public ConfigMapBuilderImpl(Class<LocalData> clazz, GreenhouseConfigHolderBuilderImpl<RootConfig> rootConfig, Function<RootConfig, LocalData> getter) {
        this.clazz = clazz;
        this.rootConfig = rootConfig;
        this.getter = getter;
    }

    public String getModId() {
        return rootConfig.getModId();
    }

    public GreenhouseConfigHolderBuilderImpl<RootConfig> getRootConfig() {
        return rootConfig;
    }

    public Function<RootConfig, LocalData> getter() {
        return getter;
    }

    /**
     * True only when the root config is COMMON, the one side whose holder gets a stream codec.
     */
    public boolean allowNetworkSerialization() {
        return rootConfig.getSide() == GreenhouseConfigSide.COMMON;
    }

    @Override
    public <T> ConfigMapBuilderImpl<RootConfig, LocalData> withValue(String key, String comment, Codec<T> codec, T defaultValue, Function<LocalData, T> getter) {
        // The default is captured once, so every default config shares this same instance.
        entries.add(new Entry<>(key, comment, codec, () -> defaultValue, getter));
        return this;
    }

    @Override
    public <M> ConfigMapBuilderImpl<RootConfig, LocalData> withMapValue(Class<M> clazz, String key, String comment, Function<LocalData, M> getter, Consumer<ConfigMapBuilder<RootConfig, M, M, ?>> builder) {
        ConfigMapBuilderImpl<RootConfig, M> mapBuilder = new ConfigMapBuilderImpl<>(clazz, rootConfig, this.getter.andThen(getter));
        // The consumer runs now and fills the nested builder's entries. The nested default is
        // built lazily through defaultValue, so each call constructs a fresh nested record.
        builder.accept(mapBuilder);
        entries.add(new Entry<>(key, comment, mapBuilder.codec(), mapBuilder::defaultValue, getter));
        return this;
    }

    @Override
    public <T> ConfigMapBuilderImpl<RootConfig, LocalData> withHolderValue(String key, String comment, ResourceKey<? extends Registry<T>> registry, Identifier defaultValue, Function<LocalData, Holder<T>> getter) {
        // Hands GreenhouseConfigImpl the root builder and a function from the root config to this
        // holder, built on the path recorded for this map builder. The default supplier makes a
        // fresh unbound LateHolder on every call, so separate default configs never share bound
        // state.
        GreenhouseConfigImpl.ConfigRecordBuilderData<RootConfig, LocalData> data = GreenhouseConfigImpl.getRecordBuilderData(this);
        GreenhouseConfigImpl.lateHolderRegistryCallback(data.rootConfig(), data.getter().andThen(getter));
        entries.add(new Entry<>(key, comment, LateHolder.codec(registry), () -> new LateHolder<>(registry, defaultValue), getter));
        return this;
    }

    @Override
    public <T> ConfigMapBuilderImpl<RootConfig, LocalData> withHolderSetValue(String key, String comment, ResourceKey<? extends Registry<T>> registry, List<String> defaultValue, Function<LocalData, HolderSet<T>> getter) {
        GreenhouseConfigImpl.ConfigRecordBuilderData<RootConfig, LocalData> data = GreenhouseConfigImpl.getRecordBuilderData(this);
        GreenhouseConfigImpl.lateHolderSetRegistryCallback(data.rootConfig(), data.getter().andThen(getter));
        entries.add(new Entry<>(key, comment, LateHolderSet.codec(registry), () -> new LateHolderSet<>(registry, defaultValue), getter));
        return this;
    }

    public LocalData defaultValue() {
        // Each entry's supplier is called once, in order; a nested map's supplier recurses into
        // its own defaultValue.
        return construct(entries.stream().map(entry -> entry.defaultValue().get()).toArray());
    }

    private LocalData construct(Object[] values) {
        // The values reach the record's canonical constructor in declaration order.
        try {
            // The constructor is looked up by component types. For a class that is not a record,
            // getRecordComponents returns null, and the exception that follows is rethrown as
            // IllegalStateException, as is a wrong value count or type.
            Constructor<LocalData> constructor = clazz.getDeclaredConstructor(Arrays.stream(clazz.getRecordComponents()).map(RecordComponent::getType).toArray(Class[]::new));
            constructor.setAccessible(true);
            return constructor.newInstance(values);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Could not create config class " + clazz.getName() + " from " + Arrays.toString(values), e);
        }
    }

    /**
     * A key that is missing or cannot be decoded takes its default; each bad key is reported in
     * an error whose partial result keeps every other key.
     */
    public Codec<LocalData> codec() {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<LocalData, T>> decode(DynamicOps<T> ops, T input) {
                List<String> errors = new ArrayList<>();
                Map<String, T> map = new HashMap<>();
                // If the input is not a map, the error is recorded and the map stays empty, so
                // every entry takes its default. A key that is not a string throws from
                // getOrThrow, a repeated key keeps its last value, and keys with no entry are
                // ignored.
                ops.getMapValues(input).resultOrPartial(errors::add).ifPresent(pairs -> pairs.forEach(pair -> map.put(ops.getStringValue(pair.getFirst()).getOrThrow(), pair.getSecond())));
                // Example: for int entries a, b and c, the input {a: 1, b: "x"} gives a=1 with b
                // and c defaulted, and it reports one error, for b only, because a missing key is
                // not an error.
                Pair<LocalData, T> result = Pair.of(construct(entries.stream().map(entry -> entry.decode(ops, map.get(entry.key()), errors)).toArray()), input);

                // An error still carries the constructed config as its partial result, so callers
                // can use the repaired value.
                return errors.isEmpty() ? DataResult.success(result) : DataResult.error(() -> String.join("; ", errors), result);
            }

            @Override
            public <T> DataResult<T> encode(LocalData input, DynamicOps<T> ops, T prefix) {
                // Starts from the pairs already in prefix, so a second codec can add its keys to
                // the first codec's map; a prefix that is not a map counts as empty.
                List<Pair<T, T>> pairs = new ArrayList<>(ops.getMapValues(prefix).result().orElse(Stream.empty()).toList());

                for (Entry<LocalData, ?> entry : entries) {
                    DataResult<T> value = entry.encode(ops, input);

                    // The first entry that fails to encode fails the whole map, and the pairs
                    // built so far are dropped.
                    if (value.isError()) {
                        return value;
                    }

                    pairs.add(Pair.of(ops.createString(entry.key()), value.getOrThrow()));
                }

                return DataResult.success(ops.createMap(pairs.stream()));
            }
        };
    }

    private record Entry<L, V>(String key, String comment, Codec<V> codec, Supplier<V> defaultValue, Function<L, V> getter) {
        private <T> V decode(DynamicOps<T> ops, @Nullable T value, List<String> errors) {
            // A missing key takes the default without an error. A parse error is recorded under
            // the key, and the partial value is used if there is one, otherwise the default.
            return value == null ? defaultValue.get() : codec.parse(ops, value).resultOrPartial(error -> errors.add("'" + key + "': " + error)).orElseGet(defaultValue);
        }

        /**
         * The comment replaces any comments the codec put on the element and is stored as a single
         * string, even when it spans several lines. Values from ops that are not polyamory
         * elements pass through unchanged.
         */
        @SuppressWarnings("unchecked")
        private <T> DataResult<T> encode(DynamicOps<T> ops, L input) {
            // Comments travel on polyamory elements, so a lang that keeps them writes each one
            // above its key.
            return codec.encodeStart(ops, getter.apply(input)).map(value -> value instanceof PolyamoryElement<?> element
                    ? (T) element.toBuilder().comments(List.of(comment)).build() : value);
        }
    }
}
