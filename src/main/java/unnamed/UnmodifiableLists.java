package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class UnmodifiableLists {
    /**
     * Copies the items into an unmodifiable list, rejecting null items.
     * @return unmodifiable list
     */
    public static List fromArray(Object[] items) {
        // Copies the items, so later changes to the array do not show in the list.
        ArrayList list = new ArrayList(items.length);

        for (Object obj: items) {
            // Any null item throws NullPointerException.
            Objects.requireNonNull(obj);
            list.add(obj);
        }

        return Collections.unmodifiableList(list);
    }
}
