/*
 * Holds the fixed intent extra keys and values for the full-screen ad hand-off, as one lazily
 * created shared instance.
 */
package com.galrifen.callerid.engine;

import engine.app.adshandler.AHandler;

public class AppMapperConstant {
    private static AppMapperConstant instance;

    public final String fullAdsTypeKey = "full_ads_type";
    public final String activityAfterFullAdsKey = "activity_after_fullads";
    public final String launchValue = "Launch";
    public final String exitValue = "Exit";
    public final String navigationValue = "navigation";
    public final String isForceKey = "is_Force";

    /**
     * Double-checked creation whose lock is AHandler's class object, so it contends with any other
     * code that synchronizes on that class.
     */
    public static AppMapperConstant getInstance() {
        if (instance == null) {
            synchronized (AHandler.class) {
                if (instance == null)
                    instance = new AppMapperConstant();
            }
        }
        return instance;
    }

}
