/*
 * Holds a single static method with an empty body; calling it does nothing.
 */
package unnamed;

public abstract class NoOpInitC {

	public static void noOp() {
	}
}
