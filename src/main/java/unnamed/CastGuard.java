package unnamed;

public abstract class CastGuard {
    /**
     * Throws a ClassCastException when the given object is not null.
     */
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
