// Stand-in for Minecraft's GameRuleRegistryFix (not served by any registry).
package net.minecraft.util.datafix.fixes;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;
import java.util.Map;

public class GameRuleRegistryFix extends DataFix {
    /**
     * Covers two renames, and any other rule name passes through unchanged, while Minecraft's fix
     * renames the full set of game rules.
     */
    private static final Map<String, String> RENAMES = Map.of("keepInventory", "minecraft:keep_inventory", "doDaylightCycle", "minecraft:advance_time");

    public GameRuleRegistryFix(Schema outputSchema) {
        super(outputSchema, false);
    }

    @Override
    protected TypeRewriteRule makeRule() {
        return writeFixAndRead("GameRuleRegistryFix", getInputSchema().getType(References.LEVEL), getOutputSchema().getType(References.LEVEL),
                level -> level.update("GameRules", rules -> rules.getMapValues().<Dynamic<?>>map(values -> fixRules(rules.emptyMap(), values)).result().orElse(rules)));
    }

    private static Dynamic<?> fixRules(Dynamic<?> fixed, Map<? extends Dynamic<?>, ? extends Dynamic<?>> values) {
        for (Map.Entry<? extends Dynamic<?>, ? extends Dynamic<?>> entry : values.entrySet()) {
            String name = entry.getKey().asString("");
            String value = entry.getValue().asString("");
            Dynamic<?> typed = value.equals("true") || value.equals("false") ? entry.getValue().createBoolean(value.equals("true"))
                    : value.matches("-?\\d+") ? entry.getValue().createInt(Integer.parseInt(value)) : entry.getValue();
            fixed = fixed.set(RENAMES.getOrDefault(name, name), typed);
        }
        return fixed;
    }
}
