// Stand-in for Minecraft's GameRuleCategory (not served by any registry).
package net.minecraft.world.level.gamerules;

public enum GameRuleCategory {
    MISC
}
