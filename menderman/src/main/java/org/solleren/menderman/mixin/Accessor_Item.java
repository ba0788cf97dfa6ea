package org.solleren.menderman.mixin;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Item.class)
public interface Accessor_Item {
	/**
	 * Replaces the item's default components, so fallback repair components reach every stack of it.
	 */
	@Mutable
	@Accessor("components")
	void menderman$setComponents(DataComponentMap components);
}
