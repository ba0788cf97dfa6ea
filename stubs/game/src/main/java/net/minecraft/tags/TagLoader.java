// Stand-in for Minecraft's TagLoader (not served by any registry).
package net.minecraft.tags;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class TagLoader {
    public static <T> void loadTagsForRegistry(ResourceManager manager, Registry<T> registry) {
        String dir = "tags/" + registry.key().identifier().getPath() + "/";
        Map<Identifier, List<String>> entries = new HashMap<>();
        manager.resources().forEach((file, stack) -> {
            String path = file.getPath();
            if (!path.startsWith(dir) || !path.endsWith(".json")) return;
            List<String> values = new ArrayList<>();
            for (Resource resource : stack) {
                try (Reader reader = resource.openAsReader()) {
                    // Only plain string entries are read, and the files in a stack are appended;
                    // Minecraft also accepts entries with a required flag and honours replace.
                    JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values").forEach(e -> values.add(e.getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("Bad tag file " + file, e);
                }
            }
            entries.put(Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring(dir.length(), path.length() - 5)), values);
        });
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        entries.keySet().forEach(id -> {
            Set<Holder<T>> holders = new LinkedHashSet<>();
            resolve(registry, entries, id, holders);
            tags.put(TagKey.create(registry.key(), id), List.copyOf(holders));
        });
        ((MappedRegistry<T>) registry).bindTags(tags);
    }

    private static <T> void resolve(Registry<T> registry, Map<Identifier, List<String>> entries, Identifier tag, Set<Holder<T>> out) {
        for (String value : entries.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                resolve(registry, entries, Identifier.parse(value.substring(1)), out);
            } else {
                // Unknown ids are dropped silently, whereas Minecraft fails on a missing required
                // entry.
                registry.get(Identifier.parse(value)).ifPresent(out::add);
            }
        }
    }
}
