package lgbt.greenhouse.config.api.v3.registry;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

/**
 * A holder set read from a config before any registry exists: a list of IDs and tags
 * ("#namespace:path"). It is resolved when bound from a server's registries, and reading it
 * while unbound throws.
 */
public final class LateHolderSet<T> implements HolderSet<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final List<String> entries;
    private @Nullable HolderSet<T> bound;

    public LateHolderSet(ResourceKey<? extends Registry<T>> registry, List<String> entries) {
        this.registry = registry;
        this.entries = List.copyOf(entries);
    }

    /**
     * A single entry may also be written without the list.
     */
    public static <T> Codec<HolderSet<T>> codec(ResourceKey<? extends Registry<T>> registry) {
        return Codec.withAlternative(Codec.STRING.listOf(), Codec.STRING, List::of).xmap(entries -> new LateHolderSet<>(registry, entries), set -> ((LateHolderSet<T>) set).entries);
    }

    /**
     * Binds a late holder set from the given registries; any other holder set is left as it is.
     */
    public static <T> void populate(HolderSet<T> set, RegistryAccess registries) {
        if (set instanceof LateHolderSet<T> lateSet) {
            Registry<T> registry = registries.lookupOrThrow(lateSet.registry);

            lateSet.bound = HolderSet.direct(lateSet.entries.stream().flatMap(entry -> entry.startsWith("#")
                    ? registry.getOrThrow(TagKey.create(lateSet.registry, Identifier.parse(entry.substring(1)))).stream()
                    : Stream.<Holder<T>>of(registry.getOrThrow(ResourceKey.create(lateSet.registry, Identifier.parse(entry))))).toList());
        }
    }

    public static <T> void depopulate(HolderSet<T> set) {
        if (set instanceof LateHolderSet<T> lateSet) {
            lateSet.bound = null;
        }
    }

    private HolderSet<T> bound() {
        if (bound == null) {
            throw new IllegalStateException("Late holder set " + entries + " is not bound to a registry");
        }

        return bound;
    }

    @Override
    public Stream<Holder<T>> stream() {
        return bound().stream();
    }

    @Override
    public int size() {
        return bound().size();
    }

    @Override
    public boolean contains(Holder<T> holder) {
        return bound().contains(holder);
    }
}
