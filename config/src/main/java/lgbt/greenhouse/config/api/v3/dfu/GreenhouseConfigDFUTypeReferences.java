package lgbt.greenhouse.config.api.v3.dfu;

import com.mojang.datafixers.DSL;

public final class GreenhouseConfigDFUTypeReferences {
    /**
     * The type of a whole config file.
     */
    public static final DSL.TypeReference CONFIG = () -> "greenhouse_config:config";

    private GreenhouseConfigDFUTypeReferences() {
    }
}
