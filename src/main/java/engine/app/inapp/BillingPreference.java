/*
 * Keeps one true/false flag per bought plan in a private SharedPreferences file, with a getter and
 * a setter for each plan under its own key. Every getter defaults to false, so a fresh install
 * reads as nothing bought.
 */
package engine.app.inapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plans bought on this device, one flag each, kept across starts.
 */
public class BillingPreference {

    private final SharedPreferences preferences;

    public BillingPreference(Context context) {
        // Every instance opens the same named file, so a flag set through one instance is seen by
        // any other.
        preferences = context.getSharedPreferences("billing_preference", Context.MODE_PRIVATE);
    }

    public boolean isPro() {
        return preferences.getBoolean("pro", false);
    }

    public void setPro(boolean value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after returns the new value.
        preferences.edit().putBoolean("pro", value).apply();
    }

    public boolean isWeekly() {
        return preferences.getBoolean("weekly", false);
    }

    public void setWeekly(boolean value) {
        preferences.edit().putBoolean("weekly", value).apply();
    }

    public boolean isMonthly() {
        return preferences.getBoolean("monthly", false);
    }

    public void setMonthly(boolean value) {
        preferences.edit().putBoolean("monthly", value).apply();
    }

    public boolean isQuarterly() {
        return preferences.getBoolean("quarterly", false);
    }

    public void setQuarterly(boolean value) {
        preferences.edit().putBoolean("quarterly", value).apply();
    }

    public boolean isHalfYearly() {
        return preferences.getBoolean("half_yearly", false);
    }

    public void setHalfYearly(boolean value) {
        preferences.edit().putBoolean("half_yearly", value).apply();
    }

    public boolean isYearly() {
        return preferences.getBoolean("yearly", false);
    }

    public void setYearly(boolean value) {
        preferences.edit().putBoolean("yearly", value).apply();
    }
}
