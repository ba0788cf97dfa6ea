package lgbt.greenhouse.config.api.v3.registry;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

/**
 * A holder read from a config before any registry exists. It knows only its key until it is
 * bound from a server's registries, and reading its value while unbound throws.
 */
public final class LateHolder<T> implements Holder<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceKey<T> key;
    private @Nullable Holder<T> bound;

    public LateHolder(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        this.registry = registry;
        this.key = ResourceKey.create(registry, id);
    }

    public static <T> Codec<Holder<T>> codec(ResourceKey<? extends Registry<T>> registry) {
        return Identifier.CODEC.xmap(id -> new LateHolder<>(registry, id), holder -> holder.unwrapKey().orElseThrow().identifier());
    }

    /**
     * Binds a late holder from the given registries; any other holder is left as it is.
     */
    public static <T> void populate(Holder<T> holder, RegistryAccess registries) {
        if (holder instanceof LateHolder<T> lateHolder) {
            lateHolder.bound = registries.lookupOrThrow(lateHolder.registry).getOrThrow(lateHolder.key);
        }
    }

    public static <T> void depopulate(Holder<T> holder) {
        if (holder instanceof LateHolder<T> lateHolder) {
            lateHolder.bound = null;
        }
    }

    private Holder<T> bound() {
        if (bound == null) {
            throw new IllegalStateException("Late holder " + key.identifier() + " is not bound to a registry");
        }

        return bound;
    }

    @Override
    public T value() {
        return bound().value();
    }

    @Override
    public boolean isBound() {
        return bound != null;
    }

    @Override
    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean is(TagKey<T> tag) {
        return bound().is(tag);
    }
}
