/*
 * Applies per-key rewrite functions to a config's dynamic data as one data fix, changing the
 * fields named by dotted or nested keys. The keys and their functions are fixed at construction,
 * either as a single pair or as a list of FixData pairs collected into an insertion-ordered map.
 * When the rule runs, each key is handled in map order: its path is split, the parent maps are
 * gathered, the function computes a new value and the helper writes it back. Each later key
 * therefore sees the result of the earlier ones.
 */
package lgbt.greenhouse.config.api.v3.dfu.fix;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.dfu.GreenhouseConfigDFUTypeReferences;
import lgbt.greenhouse.config.impl.GreenhouseConfigConstants;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.dfu.DataFixDynamicImplHelper;

/**
 * The true flag passed to DataFix marks this fix as one that changes the type.
 */
public class GreenhouseConfigSetFieldsFix extends DataFix {
    private final Map<String, FixFunction> newValues;

    private GreenhouseConfigSetFieldsFix(Schema outputSchema, Map<String, FixFunction> newValues) {
        super(outputSchema, true);
        this.newValues = newValues;
    }

    public static GreenhouseConfigSetFieldsFix create(Schema outputSchema, String key, FixFunction function) {
        return new GreenhouseConfigSetFieldsFix(outputSchema, Map.of(key, function));
    }

    /**
     * Duplicate keys keep the last function but the first key's position, so (a, f1), (b, f2), (a,
     * f3) gives the map a→f3, b→f2, applied in the order a then b.
     */
    public static GreenhouseConfigSetFieldsFix create(Schema outputSchema, FixData fixData, FixData... fixDatas) {
        return new GreenhouseConfigSetFieldsFix(outputSchema,
                Stream.concat(Stream.of(fixData), Arrays.stream(fixDatas)).collect(Collectors.toMap(
                FixData::key,
                FixData::function,
                (oldFunction, newFunction) -> newFunction,
                LinkedHashMap::new
        )));
    }

    public static FixData function(String key, FixFunction function) {
        return new FixData(key, function);
    }

    public record FixData(String key, FixFunction function) {}

    @FunctionalInterface
    public interface FixFunction {
        /**
         * existing is the whole config dynamic with earlier keys already applied, and current is
         * the value at the key or an empty map; the result becomes the new value at that key.
         */
        Dynamic<?> apply(Dynamic<?> existing, Dynamic<?> current);
    }

    @Override
    protected TypeRewriteRule makeRule() {
        // The rule's description lists every key, and both the input and the output are read as
        // the CONFIG type of their schemas.
        return writeFixAndRead(
                "Set config fields [" + String.join(", ", newValues.keySet()) + "]",
                getInputSchema().getType(GreenhouseConfigDFUTypeReferences.CONFIG),
                getOutputSchema().getType(GreenhouseConfigDFUTypeReferences.CONFIG),
                dynamic -> {
                    Dynamic<?> returnValue = dynamic;
                    for (Map.Entry<String, FixFunction> entry : newValues.entrySet()) {
                        String key = entry.getKey();
                        FixFunction valueFunction = entry.getValue();
                        try {
                            returnValue = fixDynamicValue(key, valueFunction, returnValue);
                        } catch (IllegalStateException e) {
                            GreenhouseConfigHolder<?> currentlyLoading = GreenhouseConfigImpl.getCurrentlyLoading();
                            GreenhouseConfigConstants.CONFIG_DATA_FIX_LOG.warn("Failed to fix value of key '{}' inside {}", entry.getKey(), currentlyLoading != null ? "config '" + currentlyLoading.getModId() + "'" : "unknown config", e);
                        }
                    }

                    return returnValue;
                }
        );
    }

    private Dynamic<?> fixDynamicValue(String key, FixFunction valueFunction, Dynamic<?> existing) {
        // The key is split into path segments, one for each level of nested maps.
        String[] splitKey = DataFixDynamicImplHelper.splitKey(key);
        Deque<Dynamic<?>> deque = DataFixDynamicImplHelper.setupDynamicDeque(splitKey, existing);
        // The function gets the whole input and the value at the full key, taken from its parent
        // map on top of the deque, or an empty map when that value is absent.
        Dynamic<?> value = valueFunction.apply(existing, deque.peek().get(splitKey[splitKey.length - 1]).orElseEmptyMap());
        // The helper's result replaces the whole dynamic that is passed to the next key.
        return DataFixDynamicImplHelper.setDynamicValueRecursive(splitKey, deque, existing, value);
    }
}
