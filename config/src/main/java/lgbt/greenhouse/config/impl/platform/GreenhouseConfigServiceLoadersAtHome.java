/*
 * Static factories for the platform helper and the side helper. Each call constructs a new
 * instance, and the platform helper is always the Fabric one.
 */
package lgbt.greenhouse.config.impl.platform;

import lgbt.greenhouse.config.impl.platform.fabric.GreenhouseConfigFabricPlatformHelper;
import lgbt.greenhouse.config.impl.platform.side.GreenhouseConfigSideHelper;
import lgbt.greenhouse.config.impl.platform.side.GreenhouseConfigSideHelperImpl;

/**
 * Picks the implementations for the one platform this build supports.
 */
public final class GreenhouseConfigServiceLoadersAtHome {
    private GreenhouseConfigServiceLoadersAtHome() {
    }

    /**
     * A new Fabric helper is created on every call.
     */
    public static GreenhouseConfigPlatformHelper createPlatformHelper() {
        return new GreenhouseConfigFabricPlatformHelper();
    }

    /**
     * A new side helper is created on every call. Synced values sit in a static map, so every
     * instance sees them.
     */
    public static GreenhouseConfigSideHelper createSideHelper() {
        return new GreenhouseConfigSideHelperImpl();
    }
}
