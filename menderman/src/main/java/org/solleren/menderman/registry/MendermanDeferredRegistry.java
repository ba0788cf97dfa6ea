/*
 * Queues values for a vanilla Registry under menderman ids and registers them in one batch.
 * register wraps each supplier in a MendermanDeferredValue and adds it to toRegister.
 * registerContents then registers each queued value; registering removes the value from the set,
 * and the set is cleared to null at the end. A value can also register itself early through get or
 * holder.
 */
package org.solleren.menderman.registry;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import org.solleren.menderman.Menderman;

public class MendermanDeferredRegistry<T> {
    public final Registry<T> registry;

    /**
     * Shared with MendermanDeferredValue, which removes itself here once registered. The set is
     * null after registerContents, so a later register call throws NullPointerException.
     */
    protected Set<MendermanDeferredValue<?, ?>> toRegister = new ObjectOpenHashSet<>();

    public static <T> MendermanDeferredRegistry<T> create(Registry<T> registry) {
        return new MendermanDeferredRegistry<>(registry);
    }

    protected MendermanDeferredRegistry(Registry<T> registry) {
        this.registry = registry;
    }

    public <V extends T> MendermanDeferredValue<T, V> register(String path, Supplier<V> supplier) {
        ResourceKey<T> key = ResourceKey.create(registry.key(), Menderman.id(path));
        return this.register(key, supplier);
    }

    public <V extends T> MendermanDeferredValue<T, V> register(ResourceKey<T> key, Supplier<V> supplier) {
        MendermanDeferredValue<T, V> value = new MendermanDeferredValue<>(key, supplier, this);
        toRegister.add(value);
        return value;
    }

    public void registerContents() {
        // Loops over a copy because each registerHolder removes its value from toRegister during
        // the loop. Values that registered early are already gone and are not registered twice.
        for (MendermanDeferredValue<?, ?> value : List.copyOf(toRegister)) {
            value.registerHolder();
        }
        // Any value still queued here was not removed by its own registration.
        if (!toRegister.isEmpty())
            throw new IllegalStateException("Failed to register content for registry '" + registry.key().identifier() + "'.");
        toRegister = null;
    }
}
