/*
 * Declares one static method whose empty body makes each call a no-op.
 */
package unnamed;

public abstract class NoOpInitE {

	public static void noOp() {
	}
}
