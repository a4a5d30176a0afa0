/*
 * Drives the rating prompt end to end under Robolectric. rate() opens it through PromptHander as
 * the app does, sets the stars on the dialog's rating bar, clicks a2, and returns whatever
 * activity the prompt then starts. Five stars lead to a store page view and three stars to a
 * mailto send, and both finish the prompt. Zero stars start nothing and leave the dialog showing.
 */
package engine.app.creditsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.pnd.adshandler.R;
import engine.app.adshandler.PromptHander;

@RunWith(RobolectricTestRunner.class)
public class RateUsActivityTest {

    /** Opens the prompt the way the app does, gives the rating and submits it. */
    private static Intent rate(float stars, Activity[] prompt) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new PromptHander().showRateDialog(true, caller);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        // Fails here if the prompt's target class changes, rather than later when the prompt is
        // built from the wrong intent.
        assertEquals(RateUsActivity.class.getName(), opened.getComponent().getClassName());

        // The prompt is built from the caller's started intent, so any extras PromptHander put
        // there reach it. The one-slot array hands the activity back for the finishing checks.
        prompt[0] = Robolectric.buildActivity(RateUsActivity.class, opened).setup().get();
        // The rating bar lives in the prompt's dialog, not among the activity's own views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.x1)).setRating(stars);
        dialog.findViewById(R.id.a2).performClick();
        // Null when the click started nothing, as with zero stars.
        return shadowOf(prompt[0]).getNextStartedActivity();
    }

    @Test
    public void highRatingOpensStoreAndLowRatingFeedbackMail() {
        Activity[] prompt = new Activity[1];
        Intent store = rate(5f, prompt);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galrifen.callerid", store.getDataString());
        assertTrue(prompt[0].isFinishing());

        // Reuses the array, so prompt[0] now holds the second, fresh prompt.
        Intent mail = rate(3f, prompt);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(prompt[0].isFinishing());
    }

    @Test
    public void submitWithoutStarsKeepsPromptOpen() {
        Activity[] prompt = new Activity[1];
        assertNull(rate(0f, prompt));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prompt[0].isFinishing());
    }
}
