// Stand-in for Minecraft's GameRuleType (not served by any registry).
package net.minecraft.world.level.gamerules;

public enum GameRuleType {
    BOOL("boolean");

    GameRuleType(String name) {
    }
}
