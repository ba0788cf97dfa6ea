// Stand-in for Minecraft's ServerGamePacketListenerImpl (not served by any registry).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetGameRulePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public final List<Component> systemMessages = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server) {
        this.server = server;
    }

    public Map<ResourceKey<GameRule<?>>, String> handleGameRuleValuesRequest() {
        GameRules gameRules = this.server.overworld().getGameRules();
        Map<ResourceKey<GameRule<?>>, String> values = new LinkedHashMap<>();
        gameRules.availableRules().forEach(rule -> addGameRuleValue(gameRules, values, rule));
        return values;
    }

    private static <T> void addGameRuleValue(GameRules gameRules, Map<ResourceKey<GameRule<?>>, String> values, GameRule<T> rule) {
        BuiltInRegistries.GAME_RULE.getResourceKey(rule).ifPresent(key -> values.put(key, rule.serialize(gameRules.get(rule))));
    }

    public void handleSetGameRule(ServerboundSetGameRulePacket packet) {
        GameRules gameRules = this.server.overworld().getGameRules();
        for (ServerboundSetGameRulePacket.Entry entry : packet.entries()) {
            GameRule<?> rule = BuiltInRegistries.GAME_RULE.getValue(entry.key().identifier());
            if (rule != null) {
                this.setGameRuleValue(gameRules, rule, entry.value());
            }
        }
    }

    private <T> void setGameRuleValue(GameRules gameRules, GameRule<T> rule, String raw) {
        rule.deserialize(raw).result().ifPresent(value -> {
            gameRules.set(rule, value, this.server);
            this.broadcastGameRuleChangeToOperators(rule, value);
        });
    }

    private <T> void broadcastGameRuleChangeToOperators(GameRule<T> rule, T value) {
        Component message = Component.translatable("commands.gamerule.set", rule.id(), rule.serialize(value));
        // The message goes into each listed player's systemMessages list and is never sent as a
        // packet, and every player gets it, not only operators.
        for (ServerPlayer operator : this.server.getPlayerList().getPlayers()) {
            operator.connection.systemMessages.add(message);
        }
    }
}
