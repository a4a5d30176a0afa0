package unnamed;

import java.util.List;

public abstract class ObjectListUtil {

	/**
	 * Wrap {@code o} in a {@code List}.
	 */
	public static List wrapInList(Object o) {
		return UnmodifiableLists.fromArray(new Object[]{o});
	}
}
