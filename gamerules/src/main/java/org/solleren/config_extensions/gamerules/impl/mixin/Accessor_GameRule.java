/*
 * Mixin accessor giving access to a GameRule's visitor caller and a setter for its argument type.
 */
package org.solleren.config_extensions.gamerules.impl.mixin;

import com.mojang.brigadier.arguments.ArgumentType;

import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GameRule.class)
public interface Accessor_GameRule<T> {
    @Accessor("visitorCaller")
    GameRules.VisitorCaller<T> config_extensions_gamerules$getVisitorCaller();

    /**
     * Mutable lifts the final flag so this setter can replace the argument type after the rule has
     * been constructed.
     */
    @Mutable
    @Accessor("argument")
    @Final
    void config_extensions_gamerules$setArgument(ArgumentType<T> argumentType);
}
