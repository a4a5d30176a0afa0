/*
 * Application subclass that, after the parent's onCreate, stores the system WifiManager in a
 * static field that other classes read directly.
 */
package com.tools.wifi.application;

import android.net.wifi.WifiManager;

import engine.app.EngineAppApplication;

public class ToolsWiFiApplication extends EngineAppApplication {

    /**
     * Null until onCreate runs. It is taken from the application context, so it is not tied to any
     * activity.
     */
    public static WifiManager wifiManager;

    @Override
    public void onCreate() {
        super.onCreate();

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
    }
}
