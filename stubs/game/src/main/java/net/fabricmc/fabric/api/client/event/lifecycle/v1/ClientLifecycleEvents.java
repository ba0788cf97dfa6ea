// Stand-in for Fabric API's ClientLifecycleEvents (not served by any registry).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;

public final class ClientLifecycleEvents {
    public static final Event<ClientStarted> CLIENT_STARTED = EventFactory.createArrayBacked(ClientStarted.class, ls -> c -> {
        for (ClientStarted l : ls) l.onClientStarted(c);
    });

    public interface ClientStarted {
        void onClientStarted(Minecraft client);
    }
}
