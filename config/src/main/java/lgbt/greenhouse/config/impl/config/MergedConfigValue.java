package lgbt.greenhouse.config.impl.config;

/**
 * The value of a merged COMMON + sided pair: the common half first, then the sided half.
 */
public record MergedConfigValue<C, S>(C common, S sided) {
}
