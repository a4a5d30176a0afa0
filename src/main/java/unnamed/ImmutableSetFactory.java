/*
 * Copies an array into an unmodifiable set, throwing NullPointerException on a null element and
 * IllegalArgumentException on a duplicate.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSetFactory {
    public static Set toUnmodifiableSet(Object[] set) {
        HashSet retSet = new HashSet(set.length);
        Object[] arr = set;
        int len = set.length;
        for (int i = 0; i < len; i++) {
            Object elm = arr[i];
            boolean added = retSet.add(Objects.requireNonNull(elm));
            // add returns false when an equal element was already added: {"a", "b", "a"} fails on
            // the third element.
            if (!added) {
                throw new IllegalArgumentException("duplicate element: " + elm);
            }
        }
        return Collections.unmodifiableSet(retSet);
    }
}
