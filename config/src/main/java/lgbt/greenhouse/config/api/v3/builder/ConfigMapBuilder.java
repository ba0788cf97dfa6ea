package lgbt.greenhouse.config.api.v3.builder;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Declares the entries of one map of a config, in the order of the record components of the
 * map's class: the values reach the record's canonical constructor in declaration order. Each
 * key is written with its comment above it; a comment may span several lines.
 *
 * @param <RootConfig> the type of the root config
 * @param <LocalData> the type of the map this builder declares
 * @param <NetworkData> the type of the map as sent over the network
 * @param <Self> the type of this builder, returned for chaining
 */
public interface ConfigMapBuilder<RootConfig, LocalData, NetworkData, Self extends ConfigMapBuilder<RootConfig, LocalData, NetworkData, Self>> {
    <T> Self withValue(String key, String comment, Codec<T> codec, T defaultValue, Function<LocalData, T> getter);

    <M> Self withMapValue(Class<M> clazz, String key, String comment, Function<LocalData, M> getter, Consumer<ConfigMapBuilder<RootConfig, M, M, ?>> builder);

    /**
     * A registry entry written by its ID. The holder is bound when a server's registries are
     * populated and unbound when they are depopulated.
     */
    <T> Self withHolderValue(String key, String comment, ResourceKey<? extends Registry<T>> registry, Identifier defaultValue, Function<LocalData, Holder<T>> getter);

    /**
     * A list of registry entries, each an ID or a tag written as "#namespace:path", bound and
     * unbound like {@link #withHolderValue}.
     */
    <T> Self withHolderSetValue(String key, String comment, ResourceKey<? extends Registry<T>> registry, List<String> defaultValue, Function<LocalData, HolderSet<T>> getter);
}
