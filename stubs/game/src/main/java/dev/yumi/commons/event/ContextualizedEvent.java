// Stand-in for Yumi Commons' ContextualizedEvent (not served by any registry).
package dev.yumi.commons.event;

import java.lang.reflect.Array;
import java.util.*;
import java.util.function.Function;

public final class ContextualizedEvent<I, T, C> {
    private final Class<? super T> type;
    private final Function<T[], T> implementation;
    private final Map<I, List<T>> phases = new LinkedHashMap<>();
    private final List<Map.Entry<I, I>> orderings = new ArrayList<>();
    private T invoker;

    ContextualizedEvent(Class<? super T> type, I defaultPhaseId, Function<T[], T> implementation) {
        this.type = type;
        this.implementation = implementation;
        register(defaultPhaseId, null);
    }

    public T invoker() {
        return invoker;
    }

    public synchronized void register(I phase, T listener) {
        List<T> listeners = phases.computeIfAbsent(phase, p -> new ArrayList<>());
        if (listener != null) {
            listeners.add(listener);
        }
        List<I> left = new ArrayList<>(phases.keySet());
        List<T> sorted = new ArrayList<>();
        while (!left.isEmpty()) {
            I next = left.stream().filter(p -> orderings.stream().noneMatch(o -> o.getValue().equals(p) && left.contains(o.getKey()))).findFirst().orElse(left.get(0));
            left.remove(next);
            sorted.addAll(phases.get(next));
        }
        invoker = implementation.apply(sorted.toArray((T[]) Array.newInstance(type, 0)));
    }

    public synchronized void addPhaseOrdering(I firstPhase, I secondPhase) {
        orderings.add(Map.entry(firstPhase, secondPhase));
        register(firstPhase, null);
        register(secondPhase, null);
    }
}
