package lgbt.greenhouse.config.api.v3.event;

import lgbt.greenhouse.config.impl.GreenhouseConfigConstants;

import net.minecraft.resources.Identifier;

/**
 * Late holders are bound before the default phase and unbound after it, so callbacks of the
 * default phase always see them bound.
 */
public final class GreenhouseConfigEventPhases {
    public static final Identifier DEFAULT = GreenhouseConfigConstants.id("default");
    public static final Identifier LATE_REGISTRY_POPULATION_PHASE = GreenhouseConfigConstants.id("late_registry_population");
    public static final Identifier LATE_REGISTRY_DEPOPULATION_PHASE = GreenhouseConfigConstants.id("late_registry_depopulation");

    private GreenhouseConfigEventPhases() {
    }
}
