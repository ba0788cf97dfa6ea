// Stand-in for Minecraft's MappedRegistry (not served by any registry).
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();
    private final Map<Identifier, Identifier> aliases = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> key, T value) {
        // Duplicates are rejected, but this stub has no frozen state, so registration never
        // closes, unlike the game's registry, which throws once frozen.
        if (byId.containsKey(key.identifier()) || byValue.containsKey(value)) throw new IllegalStateException("Duplicate registration " + key);
        Holder.Reference<T> ref = new Holder.Reference<>(key, value);
        byId.put(key.identifier(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public Identifier getKey(T value) {
        return getResourceKey(value).map(ResourceKey::identifier).orElse(null);
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(aliases.getOrDefault(id, id)));
    }

    @Override
    public Holder.Reference<T> wrapAsHolder(T value) {
        // An unregistered value throws in this stub, while the game wraps it in a direct holder.
        return Optional.ofNullable(byValue.get(value)).orElseThrow(() -> new IllegalStateException("Unregistered " + value + " in " + key.identifier()));
    }

    @Override
    public synchronized HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, HolderSet.Named::new);
    }

    public synchronized void bindTags(Map<TagKey<T>, List<Holder<T>>> loaded) {
        byId.values().forEach(ref -> ref.tags.clear());
        loaded.keySet().forEach(this::getOrThrow);
        tags.forEach((tag, set) -> {
            set.bind(loaded.getOrDefault(tag, List.of()));
            set.forEach(h -> {
                if (h instanceof Holder.Reference<T> ref) ref.tags.add(tag);
            });
        });
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return List.copyOf(byId.values()).stream();
    }

    @Override
    public void addAlias(Identifier from, Identifier to) {
        aliases.put(from, to);
    }

    @Override
    public Iterator<T> iterator() {
        return listElements().map(Holder::value).iterator();
    }
}
