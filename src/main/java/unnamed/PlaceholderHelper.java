/*
 * Exposes a static initialize method whose body is empty, so calling it has no effect.
 */
package unnamed;

public abstract class PlaceholderHelper {
    public static void initialize() {
    }
}
