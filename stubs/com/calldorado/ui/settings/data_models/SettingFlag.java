// Stand-in for the caller-ID SDK's setting flag (com.calldorado.ui.settings.data_models.SettingFlag), which no registry
// serves: a flag value (-1: none), a() being the SDK's obfuscated getter of it.
package com.calldorado.ui.settings.data_models;

import android.content.Context;

public class SettingFlag {
    private final int value;

    public SettingFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int a() {
        return value;
    }

    public static String getText(Context context, SettingFlag flag) {
        return String.valueOf(flag.value);
    }
}
