// Stand-in for the older caller-ID SDK version's feature switch (com.calldorado.util.FeatureGate), which no registry
// serves: every feature is off.
package com.calldorado.util;

import android.content.Context;

public class FeatureGate {
    public static boolean isEnabled(Context context, String feature) {
        return false;
    }
}
