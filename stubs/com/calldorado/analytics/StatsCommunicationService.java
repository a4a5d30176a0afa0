// Stand-in for the older caller-ID SDK version's stats upload service
// (com.calldorado.analytics.StatsCommunicationService), which no registry serves: nothing is sent.
package com.calldorado.analytics;

import android.content.Context;

public class StatsCommunicationService {
    public static void enqueueSendStats(Context context, String from) {
    }
}
