// Stand-in for Minecraft's ClientLanguage (not served by any registry).
package net.minecraft.client.resources.language;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClientLanguage {
    private final Map<String, String> storage;

    private ClientLanguage(Map<String, String> storage) {
        this.storage = storage;
    }

    public static ClientLanguage loadFrom(ResourceManager resourceManager, List<String> filenames, boolean defaultRightToLeft) {
        Map<String, String> storage = new HashMap<>();
        for (String filename : filenames) {
            for (String namespace : resourceManager.getNamespaces()) {
                for (Resource resource : resourceManager.getResourceStack(Identifier.fromNamespaceAndPath(namespace, "lang/" + filename + ".json"))) {
                    try (Reader reader = resource.openAsReader()) {
                        // Translation values are stored unchanged in this stub, while the game
                        // rewrites unsupported format patterns.
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> storage.put(e.getKey(), e.getValue().getAsString()));
                    } catch (IOException e) {
                        // A read failure throws in this stub, while the game logs a warning and
                        // skips that pack.
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
        return new ClientLanguage(Map.copyOf(storage));
    }

    public boolean has(String key) {
        return storage.containsKey(key);
    }

    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }
}
