/*
 * Provides one static method that does nothing and returns at once.
 */
package unnamed;

public abstract class NoOpHelper {
   public static void noOp() {
      // Intentionally empty.
   }
}
