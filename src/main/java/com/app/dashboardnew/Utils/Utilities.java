/*
 * Helpers for progress percentages, offsets and clock-style text, all working on millisecond
 * values.
 */
package com.app.dashboardnew.Utils;

public class Utilities {

    /**
     * Both values are cut to whole seconds first, so 2500 of 10000 gives 2 / 10 = 20 percent.
     */
    public int getPercent(long progress, long total) {
        int s = (int) (progress / 1000);
        int all = (int) (total / 1000);
        Double percent = (Double.valueOf(s) / Double.valueOf(all)) * 100;
        return percent.intValue();
    }

    /**
     * 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05", with minutes never
     * zero-padded.
     */
    public String formatDuration(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int secs = (int) ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String secondsString = "";
        if (hours > 0) {
            secondsString = hours + ":";
        }
        if (secs < 10) {
            secondsString += minutes + ":" + "0" + secs;
        } else {
            secondsString += (minutes + ":") + secs;
        }
        return secondsString;
    }

    public int getPercentOffset(int percent, int all) {
        // The result is rounded down to whole seconds, so 50 percent of 125500 gives 62.5,
        // truncated to 62 and returned as 62000.
        return (int) ((percent / 100.0) * (all / 1000)) * 1000;
    }
}
