// Stand-in for Minecraft's GameRule (not served by any registry).
package net.minecraft.world.level.gamerules;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Objects;
import java.util.function.ToIntFunction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlagSet;

public class GameRule<T> {
    private final GameRuleCategory category;
    private final ArgumentType<T> argument;
    private final GameRules.VisitorCaller<T> visitorCaller;
    private final Codec<T> valueCodec;
    private final ToIntFunction<T> commandResult;
    private final T defaultValue;
    private final FeatureFlagSet requiredFeatures;

    public GameRule(GameRuleCategory category, GameRuleType gameRuleType, ArgumentType<T> argument,
                    GameRules.VisitorCaller<T> visitorCaller, Codec<T> valueCodec, ToIntFunction<T> commandResult,
                    T defaultValue, FeatureFlagSet requiredFeatures) {
        this.category = category;
        this.argument = argument;
        this.visitorCaller = visitorCaller;
        this.valueCodec = valueCodec;
        this.commandResult = commandResult;
        this.defaultValue = defaultValue;
        this.requiredFeatures = requiredFeatures;
    }

    public void callVisitor(GameRuleTypeVisitor visitor) {
        this.visitorCaller.call(visitor, this);
    }

    public Identifier getIdentifier() {
        return Objects.requireNonNull(BuiltInRegistries.GAME_RULE.getKey(this), "unregistered game rule");
    }

    public String id() {
        return this.getIdentifier().toString();
    }

    public String getDescriptionId() {
        Identifier id = this.getIdentifier();
        return "gamerule." + id.getNamespace() + "." + id.getPath();
    }

    public String serialize(T value) {
        return String.valueOf(value);
    }

    public DataResult<T> deserialize(String value) {
        try {
            return DataResult.success(this.argument.parse(new StringReader(value)));
        } catch (CommandSyntaxException e) {
            return DataResult.error(() -> "Failed to parse game rule value '" + value + "'");
        }
    }

    public int getCommandResult(T value) {
        return this.commandResult.applyAsInt(value);
    }

    public T defaultValue() {
        return this.defaultValue;
    }

    public GameRuleCategory category() {
        return this.category;
    }

    public ArgumentType<T> argument() {
        return this.argument;
    }

    public Codec<T> valueCodec() {
        return this.valueCodec;
    }

    public FeatureFlagSet requiredFeatures() {
        return this.requiredFeatures;
    }
}
