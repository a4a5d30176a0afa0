// Stand-in for the caller-ID SDK's base of its config classes (com.calldorado.configs.BaseConfig), which no registry
// serves: the context, the SDK's two preference files and the one write helper the configs call.
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseConfig {
    protected final Context context;
    protected SharedPreferences prefs;
    protected final SharedPreferences defaultPrefs;

    public BaseConfig(Context context) {
        this.context = context;
        this.defaultPrefs = context.getSharedPreferences("cdo_config_default", Context.MODE_PRIVATE);
        this.prefs = defaultPrefs;
    }

    /** Carries values over from the SDK's older preference files; the base has none. */
    void migratePreferences(SharedPreferences sdkPreferences, SharedPreferences applicationPreferences) {
    }

    /** Writes one value of a preference type; with overwriteExisting false a stored key is kept. */
    static void putValue(String key, Object value, boolean overwriteExisting, SharedPreferences target) {
        if (target == null || (!overwriteExisting && target.contains(key))) {
            return;
        }
        SharedPreferences.Editor editor = target.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}
