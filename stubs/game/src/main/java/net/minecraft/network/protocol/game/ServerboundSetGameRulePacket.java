// Stand-in for Minecraft's ServerboundSetGameRulePacket (not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.gamerules.GameRule;

public record ServerboundSetGameRulePacket(List<Entry> entries) {
    public record Entry(ResourceKey<GameRule<?>> key, String value) {
    }
}
