package lgbt.greenhouse.config.impl.platform.side;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;

public interface GreenhouseConfigSideHelper {
    /**
     * @param local true for this game's own copy, false for the copy in effect, which on a client
     *              connected to a server is the server's
     */
    <Config> Config getConfig(GreenhouseConfigHolder<Config> holder, boolean local);
}
