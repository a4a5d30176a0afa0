/*
 * Holds the intent-extra key for the full-ad type and its Launch and Exit values, shared through
 * one lazily created instance that getInstance builds under double-checked locking.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities;

public class AppMapperConstant {
    private static  AppMapperConstant instance;
    public AppMapperConstant(){};

    public static AppMapperConstant getInstance(){
        if(instance==null){
            synchronized (AppMapperConstant.class){
                if(instance==null)
                    instance = new AppMapperConstant();
            }
        }
        return instance;
    }
    /**
     * Both activities put this key with launchValue on the intents they start, and
     * TransLaunchFullAdsActivity compares the value it receives case-insensitively.
     */
    public final String adsTypeKey = "full_ads_type";
    public final String launchValue = "Launch";
    public final String exitValue = "Exit";
}
