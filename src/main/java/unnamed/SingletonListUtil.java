package unnamed;

import java.util.List;

public abstract class SingletonListUtil {

    /**
     * Passes a one-element array holding elm to UnmodifiableLists.fromArray and returns the
     * result.
     */
    public static List singletonList(Object elm) {
        return UnmodifiableLists.fromArray(new Object[]{elm});
    }

}
