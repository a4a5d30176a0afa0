// Stand-in for the caller-ID SDK's entry class (com.calldorado.Calldorado), which no registry serves.
// It keeps the members the app calls; the SDK's own caller-ID service is not rebuilt.
package com.calldorado;

import android.content.Context;

public class Calldorado {
    /** Starts the SDK. The stand-in has nothing to start. */
    public static void p(Context context) {
    }
}
