/*
 * Holds the mod ID and name, the loggers used by config loading, saving and data fixing, and the
 * platform and side helpers. The helpers are created lazily by the service loader on first access
 * and kept in static fields.
 */
package lgbt.greenhouse.config.impl;

import lgbt.greenhouse.config.impl.platform.GreenhouseConfigPlatformHelper;
import lgbt.greenhouse.config.impl.platform.GreenhouseConfigServiceLoadersAtHome;
import lgbt.greenhouse.config.impl.platform.side.GreenhouseConfigSideHelper;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GreenhouseConfigConstants {
    public static final String MOD_ID = "greenhouse_config";
    public static final String MOD_NAME = "Greenhouse Config";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
    public static final Logger CONFIG_LOAD_LOG = getLogger("Config Loading");
    public static final Logger CONFIG_SAVE_LOG = getLogger("Config Saving");
    public static final Logger CONFIG_DATA_FIX_LOG = getLogger("Config Data Fixer");
    private static @Nullable GreenhouseConfigPlatformHelper platformHelper;
    private static @Nullable GreenhouseConfigSideHelper sideHelper;

    public static Identifier id(String path) {
        // For example, id("example") gives the identifier greenhouse_config:example.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static Logger getLogger(String... subsystems) {
        // Subsystem names are joined with slashes under the mod name, so getLogger("Config
        // Loading") names the logger "Greenhouse Config/Config Loading".
        return LoggerFactory.getLogger(MOD_NAME + "/" + String.join("/", subsystems));
    }

    public static GreenhouseConfigPlatformHelper getPlatformHelper() {
        // The helper is created on the first call and the same instance is returned from then on.
        return platformHelper == null ? (platformHelper = GreenhouseConfigServiceLoadersAtHome.createPlatformHelper()) : platformHelper;
    }

    public static GreenhouseConfigSideHelper getSideHelper() {
        return sideHelper == null ? (sideHelper = GreenhouseConfigServiceLoadersAtHome.createSideHelper()) : sideHelper;
    }
}
