// Stand-in for UMP's ConsentDebugSettings (com.google.android.ump), which no registry serves.
// The stand-in has no geography to simulate, so the settings are accepted and not used.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {

    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    private ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
