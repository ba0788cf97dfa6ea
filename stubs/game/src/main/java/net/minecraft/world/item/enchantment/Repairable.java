// Stand-in for Minecraft's Repairable (not served by any registry).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;

/**
 * Has no CODEC or isValidRepairItem, both of which Minecraft's Repairable has.
 */
public record Repairable(HolderSet<Item> items) {
    public static final StreamCodec<RegistryFriendlyByteBuf, Repairable> STREAM_CODEC =
            ByteBufCodecs.holderSet(Registries.ITEM).map(Repairable::new, Repairable::items);
}
