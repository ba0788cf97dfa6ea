/*
 * Callback through which a visitor receives a config-backed game rule together with its value type
 * T.
 */
package org.solleren.config_extensions.gamerules.impl.duck;

import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;

public interface Duck_ViaConfigGameRuleTypeVisitor {
    <T> void config_extensions_gamerules$visitConfigBacked(ViaConfigGameRule<?, T> gameRule);
}
