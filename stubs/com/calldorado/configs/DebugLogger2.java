// Stand-in for the caller-ID SDK's ad-provider debug settings (com.calldorado.configs.DebugLogger2), which no registry
// serves: the config object the SDK's ad helpers read (its debug overrides are read by the ads debug code, not here).
package com.calldorado.configs;

import android.util.Log;

public class DebugLogger2 {
    /** The ads debug log: written to the Android log only. */
    public void addAdLog(String entry) {
        Log.d("DebugLogger2", entry);
    }
}
