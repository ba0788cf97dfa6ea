// Stand-in for Fabric Loader's mod discovery (not served by any registry): one entry per fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

public record Mod(String id, JsonObject json) {
    private static List<Mod> all;

    public static synchronized List<Mod> all() {
        if (all == null) {
            Map<String, Mod> found = new LinkedHashMap<>();
            try {
                for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                        // When two files share an id, the first one found is kept.
                        found.putIfAbsent(json.get("id").getAsString(), new Mod(json.get("id").getAsString(), json));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            List<Mod> sorted = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            found.values().forEach(mod -> mod.sort(found, seen, sorted));
            all = List.copyOf(sorted);
        }
        return all;
    }

    private void sort(Map<String, Mod> found, Set<String> seen, List<Mod> sorted) {
        if (!seen.add(id)) return;
        if (json.get("depends") instanceof JsonObject depends) {
            // Dependencies that are present are placed first, absent ones are skipped, and a cycle
            // stops at the mod already seen.
            depends.keySet().stream().filter(found::containsKey).forEach(dep -> found.get(dep).sort(found, seen, sorted));
        }
        sorted.add(this);
    }

    public List<String> entrypoints(String key) {
        return strings(json.get("entrypoints") instanceof JsonObject entrypoints ? entrypoints.get(key) : null);
    }

    public List<String> mixinConfigs() {
        return strings(json.get("mixins"));
    }

    private static List<String> strings(JsonElement element) {
        List<String> names = new ArrayList<>();
        if (element instanceof JsonArray list) {
            list.forEach(e -> names.add(e.getAsString()));
        }
        return names;
    }

    public static String side() {
        return "server".equalsIgnoreCase(System.getProperty("stubs.side")) ? "server" : "client";
    }
}
