// Stand-in for Fabric API's EventFactory (not served by any registry).
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    @SuppressWarnings("unchecked")
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<>() {
            private final List<T> listeners = new ArrayList<>();

            {
                invoker = invokerFactory.apply((T[]) Array.newInstance(type, 0));
            }

            @Override
            public synchronized void register(T listener) {
                // A null listener is added as given here, while Fabric API rejects a null listener
                // with an exception.
                listeners.add(listener);
                invoker = invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
            }
        };
    }
}
