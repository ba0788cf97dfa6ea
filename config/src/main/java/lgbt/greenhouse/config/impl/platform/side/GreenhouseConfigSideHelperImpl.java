package lgbt.greenhouse.config.impl.platform.side;

import java.util.HashMap;
import java.util.Map;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;

public class GreenhouseConfigSideHelperImpl implements GreenhouseConfigSideHelper {
    /**
     * Network values received from the server, by resolved holder. They are kept apart from this
     * game's own values, which they never replace, and cleared on disconnect.
     */
    public static final Map<GreenhouseConfigHolder<?>, Object> SYNCED_CONFIGS = new HashMap<>();

    @Override
    public <Config> Config getConfig(GreenhouseConfigHolder<Config> holder, boolean local) {
        GreenhouseConfigHolder<?> resolvedHolder = GreenhouseConfigImpl.resolveMergedConfigHolder(holder);

        if (local || !SYNCED_CONFIGS.containsKey(resolvedHolder)) {
            return GreenhouseConfigImpl.getLocalConfig(holder);
        }

        return GreenhouseConfigImpl.resolveConfig(resolvedHolder, holder, GreenhouseConfigImpl.getLocalData(resolvedHolder), SYNCED_CONFIGS.get(resolvedHolder));
    }
}
