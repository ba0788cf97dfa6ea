// Stand-in for Minecraft's ClientPacketListener (not served by any registry).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public record ClientPacketListener(ServerPlayer serverPlayer) {
}
