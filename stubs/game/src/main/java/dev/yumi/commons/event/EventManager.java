// Stand-in for Yumi Commons' EventManager (not served by any registry).
package dev.yumi.commons.event;

import java.util.function.Function;

public record EventManager<I>(I defaultPhaseId) {
    public <T, C> ContextualizedEvent<I, T, C> createContextualized(Class<? super T> type, C context, Function<T[], T> implementation) {
        return new ContextualizedEvent<>(type, defaultPhaseId, implementation);
    }
}
