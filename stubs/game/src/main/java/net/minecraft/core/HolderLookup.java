// Stand-in for Minecraft's HolderLookup (not served by any registry).
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup {
    interface RegistryLookup<T> {
        Optional<Holder.Reference<T>> get(ResourceKey<T> key);

        HolderSet.Named<T> getOrThrow(TagKey<T> tag);

        Stream<Holder.Reference<T>> listElements();

        default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
            return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
        }
    }

    /**
     * Returns a Registry here, where Minecraft's Provider returns only a RegistryLookup.
     */
    interface Provider {
        <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }
}
