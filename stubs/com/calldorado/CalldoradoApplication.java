// Stand-in for com.calldorado.CalldoradoApplication (the caller-ID SDK's per-app state, not served): hands out the
// SDK's configs and colours as plain values.
package com.calldorado;

import android.content.Context;

import com.calldorado.configs.Configs;
import com.calldorado.ui.data_models.ColorCustomization;

public class CalldoradoApplication {
    private static CalldoradoApplication instance;
    private final Configs configs = new Configs();
    private final ColorCustomization colorCustomization = new ColorCustomization();

    public static synchronized CalldoradoApplication getInstance(Context context) {
        if (instance == null) instance = new CalldoradoApplication();
        return instance;
    }

    public Configs getConfigs() {
        return configs;
    }

    public ColorCustomization getColorCustomization() {
        return colorCustomization;
    }
}
