// Stand-in for Minecraft's GameRules (not served by any registry).
package net.minecraft.world.level.gamerules;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlagSet;
import org.jspecify.annotations.Nullable;

public class GameRules {
    public static final Codec<GameRules> CODEC = new Codec<>() {
        @Override
        public <O> DataResult<O> encode(GameRules input, DynamicOps<O> ops, O prefix) {
            List<Pair<O, O>> values = new ArrayList<>();
            input.availableRules().forEach(rule -> encodeRule(input, rule, ops, values));
            return DataResult.success(ops.createMap(values.stream()));
        }

        @Override
        public <O> DataResult<Pair<GameRules, O>> decode(DynamicOps<O> ops, O input) {
            GameRules gameRules = new GameRules(FeatureFlagSet.of());
            return ops.getMapValues(input).map(entries -> {
                entries.forEach(entry -> ops.getStringValue(entry.getFirst()).result().ifPresent(id -> gameRules.availableRules()
                        .filter(rule -> rule.getIdentifier().toString().equals(id))
                        .findFirst()
                        .ifPresent(rule -> decodeRule(gameRules, rule, ops, entry.getSecond()))));
                return Pair.of(gameRules, input);
            });
        }
    };

    private final GameRuleMap rules;

    /**
     * Ignores enabledFeatures and sets every registered rule, unlike Minecraft, which keeps only
     * rules whose required features are enabled.
     */
    public GameRules(FeatureFlagSet enabledFeatures) {
        this.rules = GameRuleMap.of();
        for (GameRule<?> rule : BuiltInRegistries.GAME_RULE) {
            this.setDefault(rule);
        }
    }

    private <T> void setDefault(GameRule<T> rule) {
        this.rules.set(rule, rule.defaultValue());
    }

    private static <T, O> void encodeRule(GameRules gameRules, GameRule<T> rule, DynamicOps<O> ops, List<Pair<O, O>> values) {
        rule.valueCodec().encodeStart(ops, gameRules.rules.get(rule)).result()
                .ifPresent(value -> values.add(Pair.of(ops.createString(rule.getIdentifier().toString()), value)));
    }

    private static <T, O> void decodeRule(GameRules gameRules, GameRule<T> rule, DynamicOps<O> ops, O value) {
        rule.valueCodec().parse(ops, value).result().ifPresent(v -> gameRules.rules.set(rule, v));
    }

    public <T> T get(GameRule<T> rule) {
        T value = this.rules.get(rule);
        return value;
    }

    public <T> void set(GameRule<T> rule, T value, @Nullable MinecraftServer server) {
        this.rules.set(rule, value);
        if (server != null) {
            server.onGameRuleChanged(rule, value);
        }
    }

    public Stream<GameRule<?>> availableRules() {
        return List.copyOf(this.rules.keySet()).stream();
    }

    public void visitGameRuleTypes(GameRuleTypeVisitor visitor) {
        this.availableRules().forEach(rule -> rule.callVisitor(visitor));
    }

    @FunctionalInterface
    public interface VisitorCaller<T> {
        void call(GameRuleTypeVisitor visitor, GameRule<T> rule);
    }
}
