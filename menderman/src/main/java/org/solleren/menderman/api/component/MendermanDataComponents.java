/*
 * Sets up a deferred registry over the game's data component type registry and queues one
 * component type that stores repair requirements, saved with their codec and with cached encoding.
 */
package org.solleren.menderman.api.component;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

import org.solleren.menderman.registry.MendermanDeferredRegistry;
import org.solleren.menderman.registry.MendermanDeferredValue;

public class MendermanDataComponents {

    public static final MendermanDeferredRegistry<DataComponentType<?>> DEFERRED = MendermanDeferredRegistry.create(BuiltInRegistries.DATA_COMPONENT_TYPE);

    /**
     * persistent(RepairRequirements.CODEC) saves the value to disk, so a stored value may be
     * either the object form or a bare integer.
     */
    public static final MendermanDeferredValue<DataComponentType<?>, DataComponentType<RepairRequirements>> REPAIR_REQUIREMENTS = DEFERRED.register("repair_requirements", () -> DataComponentType.builder().persistent(RepairRequirements.CODEC).cacheEncoding().build());
}
