// Stand-in for the polyamory library's JSONC ops (not served by any registry).
package lgbt.greenhouse.polyamory.jsonc;

import lgbt.greenhouse.polyamory.dfu.api.PolyamoryOps;

public final class JsonCOps extends PolyamoryOps<JsonCOps, JsonCFormat> {
    public static final JsonCOps INSTANCE = new JsonCOps();

    private JsonCOps() {
    }

    public JsonCFormat getFormat() {
        return JsonCFormat.INSTANCE;
    }
}
