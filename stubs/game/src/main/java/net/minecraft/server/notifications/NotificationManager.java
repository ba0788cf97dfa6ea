// Stand-in for Minecraft's NotificationManager (not served by any registry).
package net.minecraft.server.notifications;

import net.minecraft.world.level.gamerules.GameRule;

public class NotificationManager {
    public <T> void onGameRuleChanged(GameRule<T> rule, T value) {
    }
}
