package org.solleren.menderman.mixin;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.solleren.menderman.network.clientbound.UpdateGameruleClientboundPacket;
import org.solleren.menderman.world.gamerule.MendermanGamerulesInternal;

@Mixin(MinecraftServer.class)
public abstract class Mixin_MinecraftServer {
	@Shadow public abstract PlayerList getPlayerList();
	@Shadow public abstract GameRules getGameRules();

	/**
	 * Sends changes of Menderman gamerules to every player and skips the rest of the vanilla handling.
	 * @param rule The gamerule.
	 * @param value The new value.
	 * @param ci Callback info.
	 * @param <T> Type of the gamerule.
	 */
	@SuppressWarnings("deprecation")
	@Inject(method = "onGameRuleChanged",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/server/notifications/NotificationManager;onGameRuleChanged(Lnet/minecraft/world/level/gamerules/GameRule;Ljava/lang/Object;)V",
					shift = At.Shift.AFTER),
			cancellable = true)
	private <T> void menderman$onGameRuleChanged(final GameRule<T> rule, final T value, CallbackInfo ci) {
		// Only Menderman rules are handled here. The packet carries the value the rule now answers,
		// which is the config's when the rule follows the config again. Other rules fall through to
		// the rest of the vanilla handling.
		if (MendermanGamerulesInternal.isMendermanGameRule(rule) && getGameRules().get(rule) instanceof Boolean boolValue) {
			for (ServerPlayer player : getPlayerList().getPlayers()) {
				// One packet goes to each player online at this moment. Players who join later get
				// nothing from this loop.
				ServerPlayNetworking.send(player, new UpdateGameruleClientboundPacket(rule.getIdentifier(), boolValue));
			}
			// Cancelling after the notification manager call skips the remaining vanilla handling
			// for these rules, so the packet alone carries the change.
			ci.cancel();
		}
	}
}
