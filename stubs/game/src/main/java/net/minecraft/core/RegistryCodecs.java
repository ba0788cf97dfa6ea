// Stand-in for Minecraft's RegistryCodecs (not served by any registry).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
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
        Registry<E> registry = (Registry<E>) BuiltInRegistries.REGISTRY.getValue(key.identifier());
        if (ids.size() == 1 && ids.getFirst().startsWith("#")) {
            Identifier id = Identifier.tryParse(ids.getFirst().substring(1));
            return id == null ? DataResult.error(() -> "Bad tag " + ids.getFirst()) : DataResult.success(registry.getOrThrow(TagKey.create(key, id)));
        }
        List<Holder<E>> holders = new ArrayList<>();
        for (String s : ids) {
            Identifier id = Identifier.tryParse(s);
            Optional<Holder.Reference<E>> ref = id == null ? Optional.empty() : registry.get(id);
            if (ref.isEmpty()) return DataResult.error(() -> "Unknown element " + s + " in " + key.identifier());
            holders.add(ref.get());
        }
        return DataResult.success(HolderSet.direct(holders));
    }

    private static <E> List<String> encode(HolderSet<E> set) {
        return set.unwrapKey().map(tag -> List.of("#" + tag.location()))
                .orElseGet(() -> set.stream().map(h -> h.unwrapKey().orElseThrow().identifier().toString()).toList());
    }
}
