package unnamed;

import java.util.List;

/**
 * Static helper for one-element lists.
 */
public abstract class SingletonLists2 {
    /**
     * Creates an unmodifiable list holding only the given value.
     */
    public static List singletonList(Object value) {
        // Throws if the value is null.
        return UnmodifiableLists.fromArray(new Object[]{value});
    }
}
