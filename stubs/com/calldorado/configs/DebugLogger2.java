// Stand-in for com.calldorado.configs.DebugLogger2 (the caller-ID SDK's debug settings and log, not served): the ad log
// is written to the Android log only.
package com.calldorado.configs;

import android.util.Log;

public class DebugLogger2 {
    public void addAdLog(String entry) {
        Log.d("DebugLogger2", entry);
    }
}
