/*
 * Declares a single-method callback that receives one String, usable as a lambda target.
 */
package unnamed;

public interface StringConsumer {

    public void accept(String input);
}
