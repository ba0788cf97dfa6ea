// Stand-in for Minecraft's GameRuleCommand (not served by any registry).
package net.minecraft.server.commands;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.gamerules.GameRule;

public class GameRuleCommand {
    /**
     * The raw text is parsed and applied directly, with no permission check and no success
     * feedback message, which the real command sends.
     */
    public static <T> int setRule(MinecraftServer server, GameRule<T> rule, String input) throws CommandSyntaxException {
        T value = rule.argument().parse(new StringReader(input), server);
        server.overworld().getGameRules().set(rule, value, server);
        return rule.getCommandResult(value);
    }

    public static CompletableFuture<Suggestions> suggestValue(MinecraftServer server, GameRule<?> rule, String input) {
        return rule.argument().listSuggestions(new CommandContext<>(server, input, Map.of()), new SuggestionsBuilder(input, 0));
    }
}
