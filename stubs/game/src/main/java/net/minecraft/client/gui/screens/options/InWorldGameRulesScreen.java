// Stand-in for Minecraft's InWorldGameRulesScreen (not served by any registry).
package net.minecraft.client.gui.screens.options;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundSetGameRulePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleMap;
import net.minecraft.world.level.gamerules.GameRules;

public class InWorldGameRulesScreen extends AbstractGameRulesScreen {
    private final GameRuleMap initialValues = GameRuleMap.of();
    private final List<GameRule<?>> serverProvidedRules = new ArrayList<>();
    private final Consumer<ServerboundSetGameRulePacket> connection;

    public InWorldGameRulesScreen(Map<ResourceKey<GameRule<?>>, String> serverValues, Consumer<ServerboundSetGameRulePacket> connection) {
        super(new GameRules(FeatureFlagSet.of()), rules -> {});
        this.connection = connection;
        serverValues.forEach((key, value) -> {
            GameRule<?> rule = BuiltInRegistries.GAME_RULE.getValue(key.identifier());
            if (rule != null) {
                this.setServerValue(rule, value);
            }
        });
    }

    private <T> void setServerValue(GameRule<T> rule, String raw) {
        rule.deserialize(raw).result().ifPresent(value -> {
            this.initialValues.set(rule, value);
            this.gameRules.set(rule, value, null);
            this.serverProvidedRules.add(rule);
        });
    }

    private <T> boolean hasGameRuleChanged(GameRule<T> rule) {
        return !Objects.equals(this.initialValues.get(rule), this.gameRules.get(rule));
    }

    private <T> void collectChangedGameRule(GameRule<T> rule, List<ServerboundSetGameRulePacket.Entry> entries) {
        if (this.hasGameRuleChanged(rule)) {
            BuiltInRegistries.GAME_RULE.getResourceKey(rule)
                    .ifPresent(key -> entries.add(new ServerboundSetGameRulePacket.Entry(key, rule.serialize(this.gameRules.get(rule)))));
        }
    }

    @Override
    public void onDone() {
        List<ServerboundSetGameRulePacket.Entry> entries = new ArrayList<>();
        for (GameRule<?> rule : this.serverProvidedRules) {
            this.collectChangedGameRule(rule, entries);
        }
        if (!entries.isEmpty()) {
            this.connection.accept(new ServerboundSetGameRulePacket(entries));
        }
    }
}
