package engine.app.inapp;

import android.app.Activity;

/**
 * Stand-in for the engine's launch billing page, which is missing from the tree (Play Billing is not
 * served and billing is not rebuilt). It keeps the extras its opener passes. It is not declared in the
 * manifest: AHandler.shouldShowBillingPage stays false, so the launch goes on to the ad step.
 */
public class BillingListActivityNew extends Activity {
    public static final String IS_IN_APP = "is_in_app";
    public static final String COMING_FROM = "coming_from";
}
