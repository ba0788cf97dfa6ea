// Stand-in for Minecraft's DataFixers (not served by any registry).
package net.minecraft.util.datafix;

import com.mojang.datafixers.DataFixer;
import com.mojang.datafixers.DataFixerBuilder;
import com.mojang.datafixers.schemas.Schema;
import net.minecraft.util.datafix.fixes.GameRuleRegistryFix;

public final class DataFixers {
    public static final int GAME_RULE_REGISTRY_VERSION = 4500;
    private static final DataFixer DATA_FIXER = createFixerUpper();

    public static DataFixer getDataFixer() {
        return DATA_FIXER;
    }

    /**
     * Registers a single fix between two schemas, while Minecraft's fixer chains its full schema
     * history.
     */
    private static DataFixer createFixerUpper() {
        DataFixerBuilder builder = new DataFixerBuilder(GAME_RULE_REGISTRY_VERSION);
        builder.addSchema(GAME_RULE_REGISTRY_VERSION - 1, Schema::new);
        builder.addFixer(new GameRuleRegistryFix(builder.addSchema(GAME_RULE_REGISTRY_VERSION, Schema::new)));
        return builder.build().fixer();
    }
}
