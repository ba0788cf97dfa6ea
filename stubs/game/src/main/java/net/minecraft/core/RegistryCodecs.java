// Stand-in for Minecraft's RegistryCodecs (not served by any registry).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> key) {
        return Codec.withAlternative(Codec.STRING.listOf(), Codec.STRING, List::of)
                .flatXmap(ids -> decode(key, ids), set -> DataResult.success(encode(set)));
    }

    @SuppressWarnings("unchecked")
    private static <E> DataResult<HolderSet<E>> decode(ResourceKey<? extends Registry<E>> key, List<String> ids) {
        // This stub finds the registry in the built-in root registry, while the game resolves it
        // through registry-aware ops.
        Registry<E> registry = (Registry<E>) BuiltInRegistries.REGISTRY.getValue(key.identifier());
        try {
            if (ids.size() == 1 && ids.getFirst().startsWith("#")) return DataResult.success(registry.getOrThrow(TagKey.create(key, Identifier.parse(ids.getFirst().substring(1)))));
            return DataResult.success(HolderSet.direct(ids.stream().map(s -> registry.get(Identifier.parse(s))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown element " + s + " in " + key.identifier()))).toList()));
        } catch (IllegalArgumentException e) {
            return DataResult.error(e::getMessage);
        }
    }

    private static <E> List<String> encode(HolderSet<E> set) {
        return set.unwrapKey().map(tag -> List.of("#" + tag.location()))
                .orElseGet(() -> set.stream().map(h -> h.unwrapKey().orElseThrow().identifier().toString()).toList());
    }
}
