/*
 * Lets callers ask a GameRules instance whether a rule currently follows its config.
 */
package org.solleren.config_extensions.gamerules.impl.duck;

import net.minecraft.world.level.gamerules.GameRule;

public interface Duck_ViaConfigGameRules {
    <T> boolean config_extensions_gamerules$isUsingConfig(GameRule<T> rule);
}
