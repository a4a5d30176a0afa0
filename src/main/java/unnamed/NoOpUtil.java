/*
 * Holds one static method whose body is empty, so calling it does nothing.
 */
package unnamed;

public abstract class NoOpUtil {
    /**
     * Does nothing.
     */
    public static void noOp() {}
}
