/*
 * Runs the launch screen: it waits for consent handling, caches a full ad and loads a banner, then
 * either forwards to TransLaunchFullAdsActivity or swaps the waiting layout for a ready layout
 * with a start button. Two flags, adCallbackReceived from the full-ad cache callbacks and
 * bannerLoaded from the banner callbacks y and m, must both be set before onBannerLoadResult or
 * openDashboardOnMain acts, so whichever callback comes second decides the outcome. When
 * preferences.Q() is true or the two Calldorado conditions are not both accepted, the ready layout
 * is shown and the user must tick the consent box and press start. Otherwise forwarding happens
 * automatically. openRunnable forwards after fallbackDelayMs even without callbacks, while
 * fallbackRunnable reveals the ready layout if anything is still missing, and navigationDone lets
 * only the first forward through.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.calldorado.Calldorado;
import com.galrifen.callerid.R;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.fcm.GCMPreferences;
import engine.app.gdpr.ConsentAppListener;
import engine.app.gdpr.ConsentRequestHandler;
import engine.app.listener.OnBannerAdsIdLoaded;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;
import engine.util.LinearLayoutBannerAdsContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SplashActivityV3 extends BaseActivity implements OnBannerAdsIdLoaded {
    private LinearLayout startButton;
    private GCMPreferences preferences;
    /**
     * Set by the first proceedToNext call; later calls from timers, callbacks or the start button
     * then do nothing.
     */
    private boolean navigationDone = false;
    /**
     * Set on the main thread by either banner outcome; paired with adCallbackReceived so automatic
     * forwarding waits for both the banner and the full-ad cache.
     */
    private boolean bannerLoaded = false;
    private boolean adCallbackReceived = false;
    /**
     * Created on first use in scheduleFallbackOpen and used only for fallbackRunnable.
     */
    private android.os.Handler fallbackHandler = null;
    private LinearLayout bannerContainer;
    /**
     * 8000 ms, so 8 s, used as the delay for both fallbackRunnable and openRunnable.
     */
    private long fallbackDelayMs = 8000;
    private CheckBox consentCheckBox;


    private LinearLayout readyLayout;
    private LinearLayout waitingLayout;
    /**
     * Created in loadAdsAndBanner and used only for openRunnable.
     */
    private android.os.Handler openHandler;

    @Override
    protected void setupListeners() {

    }
    @Override
    protected void initializeViews() {
    }


    /**
     * Forwards click_type and click_value from the launching intent only when both are non-null,
     * so a click target survives the splash; otherwise only the launch ad type is passed. An
     * exception on either path falls back to the plain launch intent.
     */
    private void startTargetActivity(final Class<?> targetActivity) {


        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");
        try {
            if (clickType != null && clickValue != null) {
                startActivityWithClick(targetActivity, clickType, clickValue);
            } else {
                startActivity(new Intent(SplashActivityV3.this, targetActivity).putExtra(AppMapperConstant.getInstance().adsTypeKey, AppMapperConstant.getInstance().launchValue));
            }
        } catch (Exception e) {
            startActivity(new Intent(this, targetActivity).putExtra(AppMapperConstant.getInstance().adsTypeKey, AppMapperConstant.getInstance().launchValue));
        }

    }

    private void scheduleFallbackOpen() {
        // Bound to the main looper so the runnable can change view visibility on the UI thread.
        if (fallbackHandler == null) fallbackHandler = new android.os.Handler(Looper.getMainLooper());
        fallbackHandler.postDelayed(fallbackRunnable, fallbackDelayMs);
    }

    private Runnable fallbackRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("SplashActivity.openDashboardThroughBannerLoaded 0099");
            // After 8 s, if any gate is still open (Q() true, a callback missing, or conditions
            // not accepted), the user gets the start button; when everything has arrived and been
            // accepted it does nothing and leaves forwarding to the callbacks.
            if (preferences.Q() || !adCallbackReceived || !bannerLoaded || !areConditionsAccepted()) {
                // Show "Ready" UI instead of opening dashboard
                waitingLayout.setVisibility(View.GONE);
                readyLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Each of the two condition keys must map to a Boolean for the unboxing casts; the result is
     * true only when both are true.
     */
    private boolean areConditionsAccepted() {
        Map getConditions = Calldorado.c(this);
        boolean eulaCondition = (Boolean) getConditions.get(Calldorado.Condition.EULA);
        boolean privacyCondition = (Boolean) getConditions.get(Calldorado.Condition.PRIVACY_POLICY);
        boolean result = eulaCondition && privacyCondition;
        System.out.println("SplashActivity.getCallDoRadoConditions " + result);
        return result;
    }

    private void openDashboard() {
        proceedToNext(false);
    }

    /**
     * Every route forward ends here. The first call launches TransLaunchFullAdsActivity and
     * finishes the splash, so the back stack does not return to it.
     */
    private void proceedToNext(boolean isConditionAccept) {
        if (!navigationDone) {
            navigationDone = true;
            startTargetActivity(TransLaunchFullAdsActivity.class);
            finish();
        }
    }

    /**
     * Also copies keyCDOOPEN and the CONTACT_PHOTO_LIST array list from the incoming intent so the
     * next screen can pass them on in turn. An absent extra is copied as null.
     */
    private void startActivityWithClick(final Class<?> targetActivity, final String clickType,
                                        final String clickValue) {
        String keyCDOOPEN=getIntent().getStringExtra("keyCDOOPEN");
        ArrayList<String> src=(ArrayList<String>) getIntent().getSerializableExtra("CONTACT_PHOTO_LIST");
        startActivity(new Intent(this, targetActivity).putExtra("click_type", clickType).putExtra("click_value", clickValue).putExtra("keyCDOOPEN",keyCDOOPEN).putExtra("CONTACT_PHOTO_LIST",src).putExtra(AppMapperConstant.getInstance().adsTypeKey, AppMapperConstant.getInstance().launchValue));
    };

    /**
     * Banner failure here and success in m below take the same path, so a failed banner still
     * counts as a response and unblocks navigation.
     */
    @Override
    public void y() {
        System.out.println("SplashActivity.openDashboardThroughBannerLoaded 001 failed");
        openDashboardOnMain();
    }

    @Override
    public void m() {
        System.out.println("SplashActivity.openDashboardThroughBannerLoaded 001 success");
        openDashboardOnMain();
    }

    private void openDashboardOnMain() {
        System.out.println("SplashActivity.openDashboardThroughBannerLoaded 001");
        // Posted to the main looper so the flag update, visibility changes and activity start run
        // on the UI thread, whatever thread delivered the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bannerLoaded = true;
                // Reached once the ad callback has already arrived: with a condition missing, the
                // ready layout replaces the waiting one and fallbackRunnable is cancelled because
                // its work is already done.
                if ((preferences.Q() || !areConditionsAccepted()) && adCallbackReceived) {
                    // DO NOT open Dashboard
                    waitingLayout.setVisibility(View.GONE);
                    readyLayout.setVisibility(View.VISIBLE);

                    try
                    {
                        if (fallbackHandler != null) {
                            fallbackHandler.removeCallbacks(fallbackRunnable);
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("exception splash 1 "+e);

                    }

                }


                // Both callbacks in and conditions met: forward now and cancel openRunnable so the
                // 8 s timer does not issue a second, ignored request.
                if (!preferences.Q() && areConditionsAccepted() && adCallbackReceived) {
                    proceedToNext(false);
                    try{
                        if (openHandler != null) {
                            openHandler.removeCallbacks(openRunnable);
                        }
                    }catch (Exception e){
                        System.out.println("exception splash 1 $e"+e);

                    }
                }
            }
        });
    }

    /**
     * Armed by loadAdsAndBanner only on the automatic path, so the splash forwards after
     * fallbackDelayMs even if a callback never arrives.
     */
    private final Runnable openRunnable = () -> openDashboard();

    /**
     * Mirror of openDashboardOnMain for the full-ad cache: it records its own flag and acts only
     * if bannerLoaded is already set. Example: the banner answers at 2 s and the ad cache at 3 s,
     * so here bannerLoaded is true; with Q() false and conditions accepted, the dashboard opens at
     * 3 s.
     */
    private void onBannerLoadResult() {

        adCallbackReceived = true;
        if ((preferences.Q() || !areConditionsAccepted()) && bannerLoaded) {
            // DO NOT open Dashboard
            waitingLayout.setVisibility(View.GONE);
            readyLayout.setVisibility(View.VISIBLE);
            try
            {
                if (fallbackHandler != null) {
                    fallbackHandler.removeCallbacks(fallbackRunnable);
                }
            }
            catch (Exception e)
            {
                System.out.println("exception splash 1 "+e);

            }

        }

        if (!preferences.Q() && areConditionsAccepted() && bannerLoaded) {
            try{
                openDashboardNow();
            }catch (Exception e){
                System.out.println("exception splash 1 "+e);
            }
        }
    }

    private void openDashboardNow() {
        System.out.println("SplashActivity.openDashboardThroughBannerLoaded 002");
        proceedToNext(false);
        try{
            if (openHandler != null) {
                openHandler.removeCallbacks(openRunnable);
            }
        }catch (Exception e){
            System.out.println("exception splash 1 $e");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Z);
        // A splash that is not the root of its task finishes at once, before any consent, ad or
        // banner setup is started.
        if (!isTaskRoot()) {
            finish();
            return; // Important: exit early
        }
        navigationDone = false;
        startButton = findViewById(R.id.K2);
        readyLayout = findViewById(R.id.y2);
        waitingLayout = findViewById(R.id.z2);
       bannerContainer = findViewById(R.id.e);
        // The banner container is visible only when Utils.t is true and Slave.c is false; both
        // other cases hide it.
        if(Utils.t(this)) {
            if(!Slave.c(this)) {
                bannerContainer.setVisibility(View.VISIBLE);
            }
            else {
                bannerContainer.setVisibility(View.GONE);
            }
        }else{
            bannerContainer.setVisibility(View.GONE);
        }
        preferences = new GCMPreferences(this);

        // When r() returns the string "true", q0(true) is stored. The start button later stores
        // q0(false) and r0("false").
        if (preferences.r().equals("true")) {
            preferences.q0(true);
        }

        consentCheckBox = findViewById(R.id.q3);

        // Ads and the banner start loading only when ConsentRequestHandler invokes callback a, so
        // nothing is cached before that.
        new ConsentRequestHandler(this, new ConsentAppListener() {
            @Override
            public void a() {
                Log.d("ConsentRequestHandler", "Splash goForCaching ");
                loadAdsAndBanner();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppAnalyticsKt.b(SplashActivityV3.this, "LetsStart");
                AppAnalyticsKt.b(SplashActivityV3.this, "Splash_First_User");
                // The start button only proceeds with the box ticked: it records both Calldorado
                // conditions as accepted and forwards. An unticked box just shows a toast.
                if (consentCheckBox.isChecked()) {
                    setCalldoradoConditions();
                    proceedToNext(true);
                    preferences.q0(false);
                    preferences.r0("false");
                } else {
                    showToastMessage(getResources().getString(R.string.d0));
                }
            }
        });

        LinearLayout footerLinkLayout = findViewById(R.id.A2);
        Utils u = new Utils();
        // The footer receives true under the same test that decides whether the ready layout is
        // shown: Q() true or conditions not both accepted.
        u.N(this, footerLinkLayout, ((preferences.Q() || !areConditionsAccepted()) ? true : false));


        // With Q() set, fallbackRunnable is armed here already and again by loadAdsAndBanner's
        // else branch.
        if (preferences.Q()) {
            scheduleFallbackOpen();
        }
    }

    private void loadAdsAndBanner() {

        // Both cache callbacks, a and b, lead to onBannerLoadResult, so either outcome sets
        // adCallbackReceived.
        AHandler.m0().t1(this, new OnCacheFullAdLoaded() {
            @Override
            public void a() {

                onBannerLoadResult();
            }

            @Override
            public void b() {

                System.out.println("SplashActivity.openDashboardThroughBannerLoaded 001 fulladscaching");
                onBannerLoadResult();            }
        });


        // This activity is passed as the OnBannerAdsIdLoaded listener, which is how y or m are
        // reached. Any earlier content of bannerContainer is removed before the new banner is
        // added.
        ViewGroup linearLayout = new LinearLayoutBannerAdsContainer(this, this);
        linearLayout.addView(AHandler.m0().b0(this, EngineAnalyticsConstant.a.C1(), this));
        bannerContainer.removeAllViews();
        bannerContainer.addView(linearLayout);
        // Automatic path: show the waiting layout and arm openRunnable. The no-argument Handler
        // binds to the calling thread's looper. In every other case, fallbackRunnable is armed to
        // reveal the ready layout.
        if (!preferences.Q() && areConditionsAccepted()) {
            readyLayout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);
            if (openHandler == null) openHandler = new android.os.Handler();
            openHandler.postDelayed(openRunnable, fallbackDelayMs);
        } else {

            scheduleFallbackOpen();
        }
        if (Slave.c(this)) {
            Calldorado.k(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Both pending runnables are removed so neither changes views or starts an activity after
        // the splash is destroyed.
        if (fallbackHandler != null) {
            fallbackHandler.removeCallbacks(fallbackRunnable);
        }
        if (openHandler != null) {
            openHandler.removeCallbacks(openRunnable);
        }
        super.onDestroy();
    }

    /**
     * Called only from the start button after the consent box is ticked; both Calldorado
     * conditions are set to true in one map.
     */
    private void setCalldoradoConditions() {
        HashMap<Calldorado.Condition, Boolean> setDialogConditions = new HashMap<>();
        setDialogConditions.put(Calldorado.Condition.EULA, true);
        setDialogConditions.put(Calldorado.Condition.PRIVACY_POLICY, true);
        Calldorado.a(SplashActivityV3.this, setDialogConditions);
    }
}
