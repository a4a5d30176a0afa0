package com.tools.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the phone tools: the tools switch (speed notification, install notification, Wi-Fi
 * info) and the update-check switch of the tools settings page.
 */
public class Prefs {
    private static final String KEY_TOOLS_ENABLED = "tools_enabled";
    private static final String KEY_UPDATE_ENABLED = "update_enabled";

    private final SharedPreferences prefs;

    public Prefs(Context context) {
        // One private file holds every setting in this class.
        prefs = context.getSharedPreferences("tools_prefs", Context.MODE_PRIVATE);
    }

    /** Off until the user turns the tools on: turning them on is what starts their service. */
    public boolean isToolsEnabled() {
        return prefs.getBoolean(KEY_TOOLS_ENABLED, false);
    }

    public void setToolsEnabled(boolean enabled) {
        // apply writes in the background, but the value reads back at once from memory.
        prefs.edit().putBoolean(KEY_TOOLS_ENABLED, enabled).apply();
    }

    public boolean isUpdateEnabled() {
        // Update checks stay on until the user turns them off.
        return prefs.getBoolean(KEY_UPDATE_ENABLED, true);
    }

    public void setUpdateEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_UPDATE_ENABLED, enabled).apply();
    }

    public boolean shouldCheckUpdate() {
        return isUpdateEnabled();
    }

    /** The install notification is one of the tools. */
    public boolean isNotificationEnabled() {
        return isToolsEnabled();
    }

    /** With the tools on, the Wi-Fi page refreshes the scan that the tool pages read. */
    public boolean shouldFetchWifiInfo() {
        return isToolsEnabled();
    }
}
