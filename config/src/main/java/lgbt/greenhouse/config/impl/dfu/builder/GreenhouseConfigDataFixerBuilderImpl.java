/*
 * Collects the schemas, fixes and per-version langs for one config's data fixer, on top of a
 * DataFixerBuilder created with the config's current data version. Schemas and fixes go straight
 * into that builder, while previous langs stay in a map of their own for other code to read
 * through getPreviousLangs. build turns the collected fixes into a DataFixer, but only when at
 * least one fix was added.
 */
package lgbt.greenhouse.config.impl.dfu.builder;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.DataFixer;
import com.mojang.datafixers.DataFixerBuilder;
import com.mojang.datafixers.schemas.Schema;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;

import lgbt.greenhouse.config.api.v3.dfu.builder.GreenhouseConfigDataFixerBuilder;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;

import org.jspecify.annotations.Nullable;

public class GreenhouseConfigDataFixerBuilderImpl implements GreenhouseConfigDataFixerBuilder {
    private final DataFixerBuilder builder;
    /**
     * The red-black tree map keeps schema versions in ascending order, so iterating it visits
     * older langs first. Adding a lang twice for one version replaces the earlier one.
     */
    private final Int2ObjectMap<GreenhouseConfigLang<?>> previousLangs = new Int2ObjectRBTreeMap<>();
    private boolean hasFixes;

    public GreenhouseConfigDataFixerBuilderImpl(int dataVersion, String modId) {
        this.builder = new DataFixerBuilder(dataVersion);
        // Files without a recorded version count as version 0, so fixes start from a base schema
        // of that version.
        builder.addSchema(0, Schema::new);
    }

    @Override
    public Schema addSchema(int version) {
        // The returned schema is the one a fix should be built against, as the tests do with
        // addSchema(2) before creating a fix for version 2.
        return builder.addSchema(version, Schema::new);
    }

    @Override
    public void addFixer(DataFix fix) {
        builder.addFixer(fix);
        // Adding schemas does not set this flag. Only a fix makes build return a fixer.
        hasFixes = true;
    }

    @Override
    public void addPreviousLang(int schemaVersion, GreenhouseConfigLang<?> lang) {
        previousLangs.put(schemaVersion, lang);
    }

    public Int2ObjectMap<GreenhouseConfigLang<?>> getPreviousLangs() {
        return previousLangs;
    }

    /**
     * @return the fixer, or null when no fix was added
     */
    public @Nullable DataFixer build() {
        // A builder that only got schemas or previous langs returns null, so callers have to
        // handle a config with no fixer.
        return hasFixes ? builder.build().fixer() : null;
    }
}
