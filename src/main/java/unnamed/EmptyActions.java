/*
 * Offers a static no-op method for places that need a callback doing nothing.
 */
package unnamed;

public abstract class EmptyActions {

    public static void doNothing() {
        //  Do nothing
    }

}
