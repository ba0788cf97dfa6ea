// Stand-in for Minecraft's ResourceManager (not served by any registry).
package net.minecraft.server.packs.resources;

import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

public interface ResourceManager {
    Map<Identifier, List<Resource>> resources();

    default Set<String> getNamespaces() {
        return resources().keySet().stream().map(Identifier::getNamespace).collect(Collectors.toSet());
    }

    default List<Resource> getResourceStack(Identifier id) {
        return resources().getOrDefault(id, List.of());
    }

    /**
     * Builds the map once from every class path root with this name, with none of the pack
     * ordering or reloading of Minecraft's resource manager.
     */
    static ResourceManager classPath(String root) {
        Map<Identifier, List<Resource>> all = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(root))) {
                List<String> names = new ArrayList<>();
                if (url.openConnection() instanceof JarURLConnection connection) {
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(root + "/") && !n.endsWith("/")).forEach(n -> names.add(n.substring(root.length() + 1)));
                    }
                } else {
                    Path dir = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile).forEach(f -> names.add(dir.relativize(f).toString().replace('\\', '/')));
                    }
                }
                for (String name : names) {
                    Identifier id = Identifier.tryParse(name.replaceFirst("/", ":"));
                    if (id != null && name.contains("/")) all.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(URI.create(url + "/" + name).toURL()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't list class path resources under " + root, e);
        }
        return () -> all;
    }
}
