package unnamed;

import java.util.List;

/**
 * Static helper for one-element lists.
 */
public abstract class SingleItemLists {
    /**
     * Used to create a list with only a single element
     * @return unmodifiable list
     */
    public static List singletonList(Object type) {
        // Throws if the element is null.
        return UnmodifiableLists.fromArray(new Object[]{type});
    }
}
