package lgbt.greenhouse.config.impl.dfu;

import com.mojang.serialization.Dynamic;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Sets a value at a dotted path such as "gamerules.some_key" inside a config tree.
 */
public final class DataFixDynamicImplHelper {
    private DataFixDynamicImplHelper() {
    }

    public static String[] splitKey(String key) {
        return key.split("\\.");
    }

    /**
     * Returns the maps along the path, the root first and the parent of the last segment on top.
     * A missing map counts as empty; anything else that is not a map throws.
     */
    public static Deque<Dynamic<?>> setupDynamicDeque(String[] splitKey, Dynamic<?> existing) {
        Deque<Dynamic<?>> deque = new ArrayDeque<>();
        Dynamic<?> current = existing;

        for (int i = 0; i < splitKey.length; i++) {
            if (current.getMapValues().result().isEmpty()) {
                throw new IllegalStateException("Value above '" + splitKey[i] + "' is not a map: " + current.getValue());
            }

            deque.push(current);
            current = current.get(splitKey[i]).orElseEmptyMap();
        }

        return deque;
    }

    /**
     * Sets the value into the top map, then each map into the one below it, and returns the new
     * root.
     */
    public static Dynamic<?> setDynamicValueRecursive(String[] splitKey, Deque<Dynamic<?>> deque, Dynamic<?> existing, Dynamic<?> value) {
        Dynamic<?> result = value;

        for (int i = splitKey.length - 1; i >= 0; i--) {
            result = deque.pop().set(splitKey[i], result);
        }

        return result;
    }
}
