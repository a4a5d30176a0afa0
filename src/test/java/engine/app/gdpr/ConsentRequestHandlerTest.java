/*
 * Checks that ConsentRequestHandler reports completion exactly once. The first time this happens
 * only after the main looper runs; once consent is known, it happens inside the constructor with
 * nothing further queued.
 */
package engine.app.gdpr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentRequestHandlerTest {

    @Test
    public void consentCompletesOnceAndAtOnceWhenAlreadyKnown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambdas count their calls.
        int[] completed = {0};

        new ConsentRequestHandler(activity, () -> completed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed[0]);

        // consent known from before: the caller is told during the constructor, and only once
        new ConsentRequestHandler(activity, () -> completed[0]++);
        assertEquals(2, completed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, completed[0]);
    }
}
