// Stand-in for Minecraft's GameRuleTypeVisitor (not served by any registry).
package net.minecraft.world.level.gamerules;

public interface GameRuleTypeVisitor {
    default <T> void visit(GameRule<T> rule) {
    }

    default void visitBoolean(GameRule<Boolean> rule) {
        this.visit(rule);
    }

    default void visitInteger(GameRule<Integer> rule) {
        this.visit(rule);
    }
}
