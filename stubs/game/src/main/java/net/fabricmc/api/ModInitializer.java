// Stand-in for Fabric Loader's ModInitializer (not served by any registry).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
