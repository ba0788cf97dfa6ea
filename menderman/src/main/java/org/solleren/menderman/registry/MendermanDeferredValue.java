/*
 * Acts as a lazy handle for one registry entry, holding its key, its supplier and its owning
 * deferred registry. The value registers itself on the first get or holder call, or when the owner
 * calls registerHolder. Registering stores the resulting Holder and removes the value from the
 * owner's pending set.
 */
package org.solleren.menderman.registry;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class MendermanDeferredValue<T, V extends T> implements Supplier<V> {
    private final ResourceKey<T> key;
    private final Supplier<V> supplier;
    private final MendermanDeferredRegistry<T> registry;

    private Holder<T> holder;

    protected MendermanDeferredValue(ResourceKey<T> key, Supplier<V> supplier, MendermanDeferredRegistry<T> registry) {
        this.key = key;
        this.supplier = supplier;
        this.registry = registry;
    }

    @Override
    public V get() {
        if (holder == null)
            this.registerHolder();
        // The unchecked cast holds because the holder's value came from this value's Supplier of
        // V.
        return (V) holder.value();
    }

    public ResourceKey<T> key() {
        return key;
    }

    public Holder<T> holder() {
        if (holder == null)
            this.registerHolder();
        return holder;
    }

    protected void registerHolder() {
        // Calls the supplier here, at registration time, not when the value is created.
        this.holder = Registry.registerForHolder(registry.registry, key, supplier.get());
        registry.toRegister.remove(this);
    }
}
