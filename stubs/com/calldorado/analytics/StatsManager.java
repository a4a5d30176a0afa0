// Stand-in for the older caller-ID SDK version's stats store (com.calldorado.analytics.StatsManager), which no registry
// serves: its stats server is not rebuilt, so no stat is kept and a payload is empty.
package com.calldorado.analytics;

import android.content.Context;

import com.calldorado.android.ui.debugDialogItems.StoredStat;

import java.util.ArrayList;
import java.util.List;

public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();

    public static StatsManager getInstance(Context context) {
        return INSTANCE;
    }

    public List<StoredStat> getAllStats() {
        return new ArrayList<>();
    }

    public void insertStat(StatsEvent event) {
    }

    public StatsPayload buildPayload(long maxBytes, int rowLimit) {
        return new StatsPayload();
    }
}
