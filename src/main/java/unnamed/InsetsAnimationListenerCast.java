/*
 * Casts any object to WindowInsetsAnimationControlListener, throwing ClassCastException when it
 * does not implement it.
 */
package unnamed;

import android.view.WindowInsetsAnimationControlListener;

/**
 * Casts an object to WindowInsetsAnimationControlListener.
 */
public abstract class InsetsAnimationListenerCast {

    public static WindowInsetsAnimationControlListener cast(Object callback) {
        return (WindowInsetsAnimationControlListener) callback;
    }
}
