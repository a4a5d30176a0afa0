package unnamed;

import java.util.List;

/**
 * Static helper for two-element lists.
 */
public abstract class PairLists {
    /**
     *     Used to list two elements as a unmodifiable list
     * @return unmodifiable list
     */
    public static List listOfPair(Object first, Object second) {
        // Throws if either element is null.
        return UnmodifiableLists.fromArray(new Object[]{first, second});
    }
}
