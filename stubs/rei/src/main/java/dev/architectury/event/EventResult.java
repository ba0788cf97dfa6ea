// Stand-in for Architectury's EventResult (not served by any registry).
package dev.architectury.event;

public record EventResult(Boolean value) {
    public static EventResult pass() {
        return new EventResult(null);
    }

    public static EventResult interruptFalse() {
        return new EventResult(false);
    }
}
