// Stand-in for the caller-ID SDK's entry class (com.calldorado.Calldorado), which no registry serves.
// It keeps the members the app calls; the SDK's own caller-ID service is not rebuilt.
package com.calldorado;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.search.manual_search.CDOPhoneNumber;
import com.calldorado.search.manual_search.CDOSearchProcessListener;

public class Calldorado {
    /** Starts the SDK. The stand-in has nothing to start. */
    public static void p(Context context) {
    }

    /**
     * Manual number search. The caller-ID search server can't be had, so no request is sent: the search fails, on the
     * main looper, as a search that could not reach its server does.
     */
    public static void l(Context context, CDOPhoneNumber number, CDOSearchProcessListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.x0("ERROR_SEARCH_SERVER_UNAVAILABLE"));
    }
}
