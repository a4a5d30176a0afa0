/*
 * Keeps one lazily created shared instance that stores the call-log list passed to setCallLogs.
 * The locked second null check makes concurrent first callers create the instance only once.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup;

import java.util.List;

public class CallLogSingleton {
    private static CallLogSingleton instance;
    private List callLogs;

    public static CallLogSingleton getInstance() {
        if (instance == null) {
            synchronized (CallLogSingleton.class) {
                if (instance == null) {
                    instance = new CallLogSingleton();
                }
            }
        }
        return instance;
    }

    public void setCallLogs(List callLogs) {
        this.callLogs = callLogs;
    }

}
