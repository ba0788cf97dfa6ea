package lgbt.greenhouse.config.api.v3.dfu.builder;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.schemas.Schema;

import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;

/**
 * Collects the schemas and fixes that upgrade a config file from an older data version, e.g.
 * {@code GreenhouseConfigSetFieldsFix.create(builder.addSchema(2), "a.b", function)}.
 */
public interface GreenhouseConfigDataFixerBuilder {
    /**
     * Adds the schema of a data version. Its parent is the schema added before it, or a base
     * schema of version 0 for the first one.
     */
    Schema addSchema(int version);

    void addFixer(DataFix fix);

    /**
     * Names the lang a file of the given schema version was written in, so such a file is read
     * in that lang and replaced by a file in the config's current lang.
     */
    void addPreviousLang(int schemaVersion, GreenhouseConfigLang<?> lang);
}
