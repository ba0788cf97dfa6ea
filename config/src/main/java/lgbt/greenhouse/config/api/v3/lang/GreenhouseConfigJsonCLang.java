package lgbt.greenhouse.config.api.v3.lang;

import lgbt.greenhouse.polyamory.jsonc.JsonCOps;

/**
 * JSON with comments, written to files with the extension "jsonc".
 */
public final class GreenhouseConfigJsonCLang extends GreenhouseConfigPolyamoryLang {
    public static final GreenhouseConfigJsonCLang INSTANCE = new GreenhouseConfigJsonCLang();

    private GreenhouseConfigJsonCLang() {
        super(JsonCOps.INSTANCE);
    }
}
