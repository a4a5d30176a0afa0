/*
 * Holds one static method whose body does nothing when it is called.
 */
package unnamed;

public abstract class EmptyHelper {
    public static void doNothing() {}
}
