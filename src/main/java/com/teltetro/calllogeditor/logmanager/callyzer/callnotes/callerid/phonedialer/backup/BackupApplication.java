/*
 * An Application subclass that stores itself in a static field during onCreate, so static helpers
 * can reach the application context, and then passes itself to Calldorado.j.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup;

import android.content.Context;

import com.calldorado.Calldorado;

import engine.app.EngineAppApplication;

public class BackupApplication extends EngineAppApplication {

    /**
     * Throws NullPointerException if called before onCreate has set instance.
     */
    public static Context getContext() {
        return BackupApplication.getInstance().getApplicationContext();
    }

    public static BackupApplication instance;

    public static synchronized BackupApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Calldorado.j(this);
    }
}
