/*
 * Checks the language screen through its views. Picking the third list row and saving sets the
 * app's locales, stores the position and finishes with RESULT_OK, and a fresh screen then shows
 * that row checked. The list helper measures and lays out the RecyclerView by hand so its rows
 * have view holders before they are looked up.
 */
package com.application.appsrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.application.appsrc.activity.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import engine.app.fcm.GCMPreferences;

/** The language page: the chosen language becomes the app's locale and is checked on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null. A 1080 by 4000 pixel box is tall enough
        // to bind position 2.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void choosingAndSavingAppliesTheLanguageAndRemembersIt() {
        ActivityController<LanguageActivity> first = Robolectric.buildActivity(LanguageActivity.class).setup();
        LanguageActivity page = first.get();
        // Position 2 is the entry whose language tag is es, as the locale assertion below shows.
        list(page).findViewHolderForAdapterPosition(2).itemView.performClick();
        page.findViewById(R.id.saveButton).performClick();

        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // The chosen index, 2, is stored as well as the locale.
        assertEquals(2, new GCMPreferences(page).getSelectedLanguagePosition());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // A new activity instance has only stored state to go on, so a checked radio button here
        // shows the choice was kept.
        RadioButton radio = list(again).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.radioButton);
        assertTrue(radio.isChecked());
    }
}
