package lgbt.greenhouse.config.impl.platform.side;

/**
 * The physical side this game runs on.
 */
public enum Side {
    CLIENT,
    DEDICATED
}
