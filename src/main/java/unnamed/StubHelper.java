/*
 * Provides a static initializeAll method whose body is empty, so calls do nothing.
 */
package unnamed;

public abstract class StubHelper {
    public static void initializeAll() {
    }
}
