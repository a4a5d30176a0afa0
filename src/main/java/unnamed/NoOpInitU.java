/*
 * Contains only a static method that returns without doing anything.
 */
package unnamed;

public abstract class NoOpInitU {

	public static void noOp() {
	}
}
