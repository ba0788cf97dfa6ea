/*
 * Holds a client-side scoped flag whose only information is whether it is bound.
 */
package org.solleren.config_extensions.gamerules.impl.client;

import net.minecraft.util.Unit;

public class ConfigExtensionsGameRulesClient {
    public static ScopedValue<Unit> OBTAIN_INNER_VALUE = ScopedValue.newInstance();
}
