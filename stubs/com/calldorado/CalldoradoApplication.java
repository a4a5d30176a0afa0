// Stand-in for the caller-ID SDK's application object (com.calldorado.CalldoradoApplication), which no registry
// serves: one instance a process holding the SDK's configs and state; the SDK's services behind it are not rebuilt.
// Members keep the names the callers use (the SDK's obfuscated ones next to the plain ones).
package com.calldorado;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

import com.calldorado.configs.Configs;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.wic.WICController;
import com.pelririx.adssdk.ads.manager.AvAds;

import unnamed.AdZoneManager;
import unnamed.PhoneStateData;

public class CalldoradoApplication {
    /** The SDK screen an ad is shown on. */
    public enum ScreenState { AFTERCALL_SCREEN, WEATHER_SCREEN, NEWS_SCREEN_DETAILED, NEWS_SCREEN_EXPANDED }

    private static CalldoradoApplication instance;

    private final Context context;
    private Configs configs;
    private ColorCustomization colorCustomization;
    private PhoneStateData phoneStateData;

    private CalldoradoApplication(Context context) {
        this.context = context;
    }

    public static synchronized CalldoradoApplication getInstance(Context context) {
        if (instance == null) {
            instance = new CalldoradoApplication(context.getApplicationContext());
        }
        return instance;
    }

    public static CalldoradoApplication k0(Context context) {
        return getInstance(context);
    }

    public synchronized Configs getConfigs() {
        if (configs == null) {
            configs = new Configs(context);
        }
        return configs;
    }

    public Configs m() {
        return getConfigs();
    }

    public synchronized ColorCustomization getColorCustomization() {
        if (colorCustomization == null) {
            colorCustomization = new ColorCustomization(context);
        }
        return colorCustomization;
    }

    public ColorCustomization q() {
        return getColorCustomization();
    }

    public synchronized PhoneStateData getPhoneStateData() {
        if (phoneStateData == null) {
            phoneStateData = new PhoneStateData(context);
        }
        return phoneStateData;
    }

    public PhoneStateData I() {
        return getPhoneStateData();
    }

    /** The SDK's call-start step reached by its obfuscated getter i0(): f(context, then) runs nothing (the SDK is
     *  not initialized here). */
    public static class I0 {
        public void f(Context context, Runnable then) {
        }
    }

    /** The SDK screen shown now (ads are attributed to it). */
    public ScreenState screenState = ScreenState.AFTERCALL_SCREEN;

    private final I0 i0 = new I0();
    private final AvAds ads = new AvAds();
    private final WICController wicController = new WICController();

    public I0 i0() {
        return i0;
    }

    /** The SDK's ads manager (the ads SDK stand-in: no fill). */
    public AvAds getAds() {
        return ads;
    }

    public AvAds getAdsSdk() {
        return ads;
    }

    /** Completed once the in-app ad zones are stored. */
    public final CompletableFuture<Void> A = new CompletableFuture<>();

    private AdZoneManager adZoneManager;

    /** The ad zones (kept in the SDK's "calldorado.banners" preferences) and the ads configs they are read with. */
    public synchronized AdZoneManager getAdZoneManager() {
        if (adZoneManager == null) {
            adZoneManager = new AdZoneManager(this, context.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE),
                    getConfigs().f(), getConfigs().l(), getConfigs().e());
        }
        return adZoneManager;
    }

    public AvAds j0() {
        return ads;
    }

    public WICController getWicController() {
        return wicController;
    }

    /** The SDK's ads are off: nothing to preload. */
    public void preloadAd() {
    }

    /** The SIM's country, as the telephony service reports it ("" when none). */
    public String getCountryIso(Context context) {
        android.telephony.TelephonyManager telephony = context.getSystemService(android.telephony.TelephonyManager.class);
        return telephony == null || telephony.getSimCountryIso() == null ? "" : telephony.getSimCountryIso();
    }

    /** No listener was handed to the SDK for the US-state privacy screen's answer. */
    public Calldorado.USALegislationDialogResult getUsaLegislationDialogResult() {
        return null;
    }

    /** The SDK's EULA prompt is off in the stand-in. */
    public boolean isEulaPromptEnabled() {
        return false;
    }
}
