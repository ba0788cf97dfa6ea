package lgbt.greenhouse.config.api.v3;

/**
 * The side a config belongs to. COMMON configs are loaded everywhere and synced to clients;
 * CLIENT and DEDICATED configs are loaded only on that physical side.
 */
public enum GreenhouseConfigSide {
    COMMON,
    CLIENT,
    DEDICATED
}
