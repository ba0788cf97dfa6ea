// Stand-in for Fabric Loader's FabricLoader (not served by any registry).
package net.fabricmc.loader.api;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.Mod;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, Object> instances = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return Mod.all().stream().anyMatch(mod -> mod.id().equals(id));
    }

    public Path getConfigDir() {
        try {
            // The path comes from the stubs.configDir system property, defaulting to ./config, and
            // is created if missing.
            return Files.createDirectories(Path.of(System.getProperty("stubs.configDir", "./config")).toAbsolutePath().normalize());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public EnvType getEnvironmentType() {
        // The stubs.side system property decides: only server gives SERVER, anything else gives
        // CLIENT.
        return Mod.side().equals("server") ? EnvType.SERVER : EnvType.CLIENT;
    }

    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Mod mod : Mod.all()) {
            for (String name : mod.entrypoints(key)) {
                if (!instances.containsKey(name)) {
                    try {
                        instances.put(name, Class.forName(name).getDeclaredConstructor().newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Entrypoint " + name + " of mod " + mod.id() + " failed", e);
                    }
                }
                result.add(type.cast(instances.get(name)));
            }
        }
        return result;
    }
}
