// Stand-in for Fabric API's ServerPlayerEvents (not served by any registry).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class, ls -> p -> {
        for (Join l : ls) l.onJoin(p);
    });

    public interface Join {
        void onJoin(ServerPlayer player);
    }
}
