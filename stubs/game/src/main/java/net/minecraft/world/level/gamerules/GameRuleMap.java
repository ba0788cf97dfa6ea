// Stand-in for Minecraft's GameRuleMap (not served by any registry).
package net.minecraft.world.level.gamerules;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class GameRuleMap {
    private final Map<GameRule<?>, Object> map = new LinkedHashMap<>();

    public static GameRuleMap of() {
        return new GameRuleMap();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) this.map.get(rule);
    }

    public boolean has(GameRule<?> rule) {
        return this.map.containsKey(rule);
    }

    public <T> void set(GameRule<T> rule, T value) {
        this.map.put(rule, value);
    }

    public Set<GameRule<?>> keySet() {
        return this.map.keySet();
    }
}
