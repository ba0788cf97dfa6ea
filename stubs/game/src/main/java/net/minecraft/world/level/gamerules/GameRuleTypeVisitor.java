// Stand-in for Minecraft's GameRuleTypeVisitor (not served by any registry).
package net.minecraft.world.level.gamerules;

public interface GameRuleTypeVisitor {
    default void visitBoolean(GameRule<Boolean> rule) {
    }
}
