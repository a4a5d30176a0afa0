/*
 * Starts, configures and stops optional third-party SDKs, and keeps a consent state for each
 * library in the "third_party_prefs" SharedPreferences file. runThirdPartyLibraries is the entry
 * point. When the running package equals ClientConfig's host package, it configures InsightCore,
 * starts or stops the SDKFactory SDK and schedules alarms, and then it calls runTenjin whatever
 * the comparison gave. Every library is gated on a ClientConfig enable flag plus
 * AppUtils.areConditionsAccepted. The Tenjin SDK is reached only by reflection on class names.
 * Names used in reflection come from decodeString and decodeChars, which read static tables filled
 * by the static initializer.
 */
package com.calldorado.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import config.InsightConfig;

import com.calldorado.analytics.alarm.AlarmScheduler;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.c1o.sdk.framework.SDKFactory;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalralin.InsightCore;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ThirdPartyLibraries {

    /**
     * Tag for every CalldoradoLog call in this class, including those made from the broadcast
     * receiver and the proxy handler.
     */
    private static final String logTag = ThirdPartyLibraries.class.getSimpleName();
    /**
     * Each name, turned into a key with library + "", indexes the "third_party_prefs" file in
     * setLibraryState, hasNewUnacceptedLibrary and hasAskLaterLibrary; a key never written reads
     * as state 0.
     */
    public static final String[] libraryNames = {};
    /**
     * Kept from construction for SDK initialisation and the Tenjin calls, while
     * runThirdPartyLibraries resolves the package and schedules alarms with its own context
     * argument instead.
     */
    private final Context context;
    /**
     * Source of every enable flag and accepted-conditions value read here, and the target of the
     * Tenjin success, campaign and advertising ID writes.
     */
    private ClientConfig clientConfig;

    static {
        // Runs once at class load, before any decode call. The static fields declared further down
        // have no initializers, so reaching their declarations in textual order does not overwrite
        // what these two methods assign.
        initCharTables();
        initKeyBytes();
    }

    /**
     * Only stores both references; no SDK is touched until runThirdPartyLibraries or
     * sendTenjinEvent is called.
     */
    public ThirdPartyLibraries(Context context, ClientConfig clientConfig) {
        this.context = context;
        this.clientConfig = clientConfig;
    }

    /**
     * Writes state under every library key, accepting only 0 through 3; any other value logs an
     * error once per library and writes nothing. A library already stored as 1 is never changed,
     * so 1 sticks: stored 2 then setLibraryState(ctx, 1) stores 1, and a later
     * setLibraryState(ctx, 3) leaves it at 1. apply() persists the edit asynchronously.
     */
    public static void setLibraryState(Context context, int state) {
        for (String library : libraryNames) {
            if (state == 0 || state == 1 ||
                    state == 2 || state == 3) {
                // A missing key defaults to 0 here, so a library never stored before is always
                // written.
                if (context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE).getInt(library + "", 0) != 1) {
                    context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE).edit().putInt(library + "", state).apply();
                }
            } else {
                CalldoradoLog.error(logTag, "setEulaAndPPState: Not a valid value.");
            }
        }
    }

    /**
     * Wires up all libraries for the current process. An exception from the package lookup escapes
     * to the caller through sneakyThrow, while failures inside the InsightCore and SDKFactory
     * setup are caught and logged so one library does not stop the next.
     */
    public final void runThirdPartyLibraries(Context context, String calledFrom) {
        CalldoradoLog.info(logTag, "runThirdPartyLibraries from: " + calledFrom);
        String getAppId;
        // Resolved reflectively through obfuscated class and method names
        try {
            // Builds a class name and a no-argument method name with decodeString, then invokes
            // that method on context. The String it returns is compared with the host package
            // below; the same sequence recurs in runTenjin and sendTenjinEvent, where the result
            // is passed to PackageManager.getApplicationInfo as a package name.
            byte classKey = keyBytes[38];
            Class<?> contextClass = Class.forName(decodeString(classKey, classKey, (byte) (classKey + 1)));
            byte methodKey = (byte) (keyBytes[8] - 1);
            getAppId = (String) contextClass.getMethod(decodeString(methodKey, methodKey, keyBytes[38]), (Class<?>[]) null)
                    .invoke(context, (Object[]) null);
        } catch (Throwable e) {
            // Method.invoke wraps an exception of the called method in InvocationTargetException,
            // so its cause is rethrown; an error without a cause, such as a failed lookup, is
            // rethrown as it is. The throw keyword lets the compiler treat getAppId as assigned
            // after the try.
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
        // Only the host application's own package configures InsightCore, the SDKFactory SDK and
        // the alarm; any other package goes straight to runTenjin.
        if (getAppId.equals(clientConfig.getHostPackageName())) {
            CalldoradoLog.debug(logTag, "runP3/Umlaut: AcceptedConditions = " +
                    clientConfig.getAcceptedConditions() + ", P3Conditions = " +
                    clientConfig.getP3Conditions());
            // All three must hold: the enable flag, conditions accepted against getP3Conditions(),
            // and the global third-party switch.
            if (clientConfig.isUmlautEnabled() && AppUtils.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getP3Conditions())
                    && clientConfig.isThirdPartyEnabled()) {
                try {
                    // init is called on every pass through here, and each service switch is then
                    // copied from ClientConfig, so a changed flag takes effect the next time this
                    // method runs.
                    InsightCore.init(this.context.getApplicationContext(), InsightConfig.CONFIG);
                    CalldoradoLog.verbose(logTag, "P3 GUID: " + InsightCore.getGUID());
                    // If InsightCore reports it is not initialised yet, no switch is set now; they
                    // are applied on a later call.
                    if (InsightCore.isInitialized()) {
                        if (clientConfig.isUmlautEnabled()) {
                            CalldoradoLog.debug(logTag, "P3/Umlaut is initialized!");
                            // Each switch mirrors one ClientConfig flag, so every service follows
                            // its own setting rather than one shared on/off value.
                            InsightCore.setConnectivityTestEnabled(clientConfig.isP3ConnectivityTestEnabled());
                            InsightCore.setCoverageMapperServiceEnabled(clientConfig.isP3CoverageMapperEnabled());
                            InsightCore.setVoiceServiceEnabled(clientConfig.isP3VoiceServiceEnabled());
                            InsightCore.setAppUsageServiceEnabled(clientConfig.isP3AppUsageEnabled());
                            InsightCore.setTrafficAnalyzerEnabled(clientConfig.isP3TrafficAnalyzerEnabled());
                            InsightCore.setWifiScanServiceEnabled(clientConfig.isP3WifiScanEnabled());
                            InsightCore.setBackgroundTestServiceEnabled(clientConfig.isP3BackgroundTestEnabled());
                            // Traceroute is set through the settings object returned by
                            // getInsightSettings rather than through a static setter like the
                            // others.
                            InsightCore.getInsightSettings().setConnectivityTestTracerouteEnabled(clientConfig.isP3TracerouteEnabled());
                        } else {
                            InsightCore.setConnectivityTestEnabled(false);
                            InsightCore.setCoverageMapperServiceEnabled(false);
                            InsightCore.setVoiceServiceEnabled(false);
                            InsightCore.setAppUsageServiceEnabled(false);
                            InsightCore.setTrafficAnalyzerEnabled(false);
                            InsightCore.setWifiScanServiceEnabled(false);
                            InsightCore.setBackgroundTestServiceEnabled(false);
                            InsightCore.getInsightSettings().setConnectivityTestTracerouteEnabled(false);
                        }
                    } else {
                        CalldoradoLog.warning(logTag, "P3 is not initialized yet");
                    }
                } catch (Exception e) {
                    CalldoradoLog.error(logTag, "P3 error " + e.getMessage());
                }
            } else {
                CalldoradoLog.warning(logTag, "P3/Umlaut not initialized. " +
                        "Here are the conditions: isUmlautEnabled = " +
                        clientConfig.isUmlautEnabled() +
                        ", conditionsAccepted = " +
                        AppUtils.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getP3Conditions()) +
                        ", Umlaut isInitialized = " +
                        InsightCore.isInitialized());
                // When the gate fails but InsightCore was initialised earlier in this process, all
                // eight switches are turned off, so withdrawn consent or a cleared flag does not
                // leave services as they were last set.
                if (InsightCore.isInitialized()) {
                    InsightCore.setConnectivityTestEnabled(false);
                    InsightCore.setCoverageMapperServiceEnabled(false);
                    InsightCore.setVoiceServiceEnabled(false);
                    InsightCore.setAppUsageServiceEnabled(false);
                    InsightCore.setTrafficAnalyzerEnabled(false);
                    InsightCore.setWifiScanServiceEnabled(false);
                    InsightCore.setBackgroundTestServiceEnabled(false);
                    InsightCore.getInsightSettings().setConnectivityTestTracerouteEnabled(false);
                    CalldoradoLog.debug(logTag, "Deactivating P3");
                } else {
                    CalldoradoLog.warning(logTag, "P3/Umlaut not initialized. " +
                            "Here are the conditions: isUmlautEnabled = " +
                            clientConfig.isUmlautEnabled() +
                            ", conditionsAccepted = " +
                            AppUtils.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getP3Conditions()) +
                            ", Umlaut isInitialized = " +
                            InsightCore.isInitialized());
                }
            }

            CalldoradoLog.debug(logTag, "runTutela: AcceptedConditions = " + clientConfig.getAcceptedConditions()
                    + ", getTutelaConditions = " + clientConfig.getTutelaConditions());
            // Logged for diagnosis only; targetSdkVersion plays no part in the gate below.
            CalldoradoLog.debug(logTag, "runTutela: targetSdkVersion <= 28: " +
                    (this.context.getApplicationContext().getApplicationInfo().targetSdkVersion <= 28));
            CalldoradoLog.debug(logTag, "runTutela: isTutelaEnabled = " + clientConfig.isTutelaEnabled());
            // The gate needs the enable flag, conditions accepted against getTutelaConditions(),
            // API level 17 (JELLY_BEAN_MR1) or higher, and the global third-party switch.
            if (clientConfig.isTutelaEnabled() == true &&
                    AppUtils.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTutelaConditions()) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                    clientConfig.isThirdPartyEnabled()) {
                // Starts only when the SDK object exists and its service is not already active;
                // otherwise just a log line is written, so repeated calls do not initialise it
                // twice.
                if (SDKFactory.getTheSDK() != null && !SDKFactory.getTheSDK().isAnaServiceActive(this.context)) {
                    SDKFactory.getTheSDK();
                    // The receiver is registered before initializeWithApiKey, so a
                    // "SdkDeploymentKeyBroadcast" delivered during or after initialisation is
                    // caught; sdkReceiver removes itself after one broadcast.
                    IntentFilter filter = new IntentFilter("SdkDeploymentKeyBroadcast");
                    SDKFactory.getTheSDK().registerReceiver(this.context, sdkReceiver, filter);
                    try {
                        // The API key is produced at run time by decodeChars with shift 127;
                        // intern() returns the pooled canonical instance of that string.
                        SDKFactory.getTheSDK().initializeWithApiKey(decodeChars(null, "", null, 127).intern(),
                                this.context.getApplicationContext());
                        CalldoradoLog.debug(logTag, "Tutela is activated from CDO!");
                    } catch (Exception e) {
                        CalldoradoLog.error(logTag, "Tutela error " + e.getMessage());
                    }
                } else {
                    CalldoradoLog.debug(logTag, "Tutela is running...");
                }
            } else {
                CalldoradoLog.warning(logTag, "Tutela not activated from CDO. " +
                        "Here are the conditions: isTutelaEnabled = " +
                        clientConfig.isTutelaEnabled() + ", conditionsAccepted = " +
                        AppUtils.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTutelaConditions()) +
                        ", Build SDK " + Build.VERSION.SDK_INT + "");
                // On a failed gate a running service is stopped, so a withdrawn consent or cleared
                // flag takes effect; a null SDK object is left alone.
                if (SDKFactory.getTheSDK() != null) {
                    if (SDKFactory.getTheSDK().isAnaServiceActive(this.context)) {
                        SDKFactory.getTheSDK().stopAnaService();
                        CalldoradoLog.warning(logTag, "Tutela is deactivated!");
                    }
                }
            }
            // Scheduled with the caller's context and only on the host-package path.
            AlarmScheduler.schedule(context);
        }
        // Reached for every caller whose package lookup succeeded; runTenjin applies its own gate.
        runTenjin();
    }

    /**
     * Returns true at the first library stored as 0 (a missing key included) or 2; it gives false
     * only when every library is stored as 1 or 3. Example: states {1, 2} return true at the
     * second library.
     */
    public static boolean hasNewUnacceptedLibrary(Context context) {
        for (String library : libraryNames) {
            int libState = context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE).getInt(library + "", 0);
            CalldoradoLog.debug(logTag, "hasNewUnacceptedLibrary: library = " + library
                    + ", libState = " + libState);
            if (libState == 0) {
                return true;
            } else if (libState == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one library is stored as exactly 2; state 0 does not count here, unlike
     * in hasNewUnacceptedLibrary. The value is read twice per library, once for the log and once
     * for the test.
     */
    public static boolean hasAskLaterLibrary(Context context) {
        for (String library : libraryNames) {
            CalldoradoLog.debug(logTag, "hasAskLaterLibrary: Library = "
                    + library + ", state = " +
                    context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE).getInt(library + "", 0));
            if (context.getSharedPreferences("third_party_prefs", Context.MODE_PRIVATE).getInt(library + "", 0) != 2) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Picks the name sendTenjinEvent passes to eventWithName: IMPRESSION gives
     * "calldorado_impression" and FIRST_AFTERCALL gives "calldorado_first_aftercall".
     */
    public enum TenjinEvent {
        IMPRESSION,
        FIRST_AFTERCALL
    }

    /**
     * One-shot listener registered just before the SDKFactory SDK is initialised. On a true status
     * extra it checks the service state, then hands the SDK an advertising ID, either the one
     * already cached in ClientConfig or one fetched asynchronously.
     */
    private final BroadcastReceiver sdkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                SDKFactory.getTheSDK();
                // A missing extra counts as false, and then nothing happens but the unregister at
                // the end.
                boolean status = intent.getBooleanExtra("SdkDeploymentKeyStatusExtra", false);
                if (status) {
                    if (CalldoradoApplication.getInstance(context).getClientConfig().isThirdPartyEnabled()) {
                        if (SDKFactory.getTheSDK().isAnaServiceActive(context)) {
                            CalldoradoLog.debug(logTag, "Tutela is deactivated ");
                            SDKFactory.getTheSDK().stopAnaService();
                        } else {
                            CalldoradoLog.debug(logTag, "Tutela initialized ");
                        }
                    }
                    ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
                    // A cached advertising ID is sent at once. A null or empty one starts
                    // AdvertisingIdTask, whose callback also caches the ID and stores ad tracking
                    // as the inverse of limit-ad-tracking, so a later run finds it cached.
                    if (!TextUtils.isEmpty(config.getAdvertisingId())) {
                        SDKFactory.getTheSDK().setAaid(config.getAdvertisingId(), context);
                        CalldoradoLog.verbose(logTag, "Tutela AAID: " + config.getAdvertisingId());
                    } else {
                        new AdvertisingIdTask(context, logTag, new AdvertisingIdTask.Callback() {
                            @Override
                            public void onResult(AdvertisingIdClient.Info info) {
                                // A null Info leaves ClientConfig unchanged and sends nothing to
                                // the SDK.
                                if (info != null) {
                                    config.setAdvertisingId(info.getId());
                                    config.setAdTrackingEnabled(!info.isLimitAdTrackingEnabled());
                                    if (context != null) {
                                        SDKFactory.getTheSDK().setAaid(info.getId(), context);
                                        CalldoradoLog.verbose(logTag, "Tutela AAID 2: " + info.getId());
                                    }
                                }
                            }
                        }).execute();
                    }
                }
            } catch (Exception e) {
                CalldoradoLog.error(logTag, "Tutela error " + e.getMessage());
            }
            // Placed outside the try so the receiver is removed after every broadcast, even when
            // handling threw; it is registered again on the next start in runThirdPartyLibraries.
            SDKFactory.getTheSDK().unRegisterReceiver(context, sdkReceiver);
        }
    };

    /**
     * Starts the Tenjin SDK only while the enable flag is set, Tenjin conditions are accepted and
     * hasTenjinRun() is false. The API key is read from the host manifest meta-data
     * "com.calldorado.TenjinAPIKey"; without it, or without both Tenjin classes present, only
     * warnings are logged. The SDK is driven entirely by reflection and a dynamic proxy.
     */
    private void runTenjin() {
        if (clientConfig.isTenjinEnabled() && AppUtils.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions())
                && !clientConfig.hasTenjinRun()) {
            Context context = this.context;
            ApplicationInfo ai = null;
            try {
                PackageManager pm = context.getPackageManager();
                String packageName;
                // Same reflective package lookup as in runThirdPartyLibraries, but here its
                // exception is caught by the clauses below and leaves ai null.
                try {
                    byte classKey = keyBytes[38];
                    Class<?> contextClass = Class.forName(decodeString(classKey, classKey, (byte) (classKey + 1)));
                    byte methodKey = (byte) (keyBytes[8] - 1);
                    packageName = (String) contextClass.getMethod(decodeString(methodKey, methodKey, keyBytes[38]), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw sneakyThrow(cause != null ? cause : e);
                }

                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                CalldoradoLog.error(logTag, "Tenjin error " + e.getMessage());
            } catch (Exception e) {
            }
            Bundle bundle = null;
            if (ai != null) {
                bundle = ai.metaData;
            } else {
                CalldoradoLog.warning(logTag, "ApplicationInfo is null");
            }
            String key = null;
            // ApplicationInfo.metaData is null when the manifest declares no application
            // meta-data, so this case and a missing key both end the run with a warning.
            if (bundle != null) {
                key = bundle.getString("com.calldorado.TenjinAPIKey");
            } else {
                CalldoradoLog.warning(logTag, "Tenjin metadata is null");
            }
            boolean tenjinKeyExists = false;
            try {
                if (key != null) {
                    tenjinKeyExists = true;
                } else {
                    CalldoradoLog.warning(logTag, "Tenjin key is null");
                }
                if (tenjinKeyExists) {
                    // Both classes are checked by name, so the host app can leave the Tenjin SDK
                    // out without breaking this class.
                    if (AppUtils.isClassAvailable("com.tenjin.android.TenjinSDK")) {
                        if (AppUtils.isClassAvailable("com.tenjin.android.Callback")) {
                            CalldoradoLog.debug(logTag, "Tenjin detected in the app");
                            Class tenjinSDKClass = AppUtils.findClass("com.tenjin.android.TenjinSDK");
                            try {
                                byte classKey = keyBytes[38];
                                // Calls the static getInstance with the context and manifest key;
                                // its first parameter type is the same class built by decodeString
                                // for the package lookup.
                                Method initMethod = tenjinSDKClass.getDeclaredMethod("getInstance", Class.forName(decodeString(classKey, classKey, (byte) (classKey + 1))), String.class);
                                Object instance = initMethod.invoke(null, context, key);
                                // sdkVersion is read only for the debug log; setAccessible is
                                // needed because the field may not be public.
                                Field field = instance.getClass().getDeclaredField("sdkVersion");
                                field.setAccessible(true);
                                CalldoradoLog.debug(logTag, "Tenjin version = " + field.get(null));
                                // A dynamic proxy implements the Callback interface at run time,
                                // since that interface is not referenced at compile time. Its
                                // handler casts the arguments as two Booleans followed by a String
                                // map.
                                Object tenjinCallback = Proxy.newProxyInstance(Class.forName("com.tenjin.android.Callback").getClassLoader(),
                                        new Class[]{Class.forName("com.tenjin.android.Callback")}, new InvocationHandler() {
                                            @Override
                                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                                String methodName = method.getName();
                                                boolean clickedTenjinLink = (Boolean) args[0];
                                                boolean isFirstSession = (Boolean) args[1];
                                                Map<String, String> map = (Map<String, String>) args[2];
                                                // For onSuccess it marks success in ClientConfig,
                                                // logs every map entry and saves campaign_id.
                                                // Example: arguments (true, false, {campaign_id=7})
                                                // call setTenjinCampaignId("7") and return "true
                                                // tenjin is back!".
                                                if ("onSuccess".equals(methodName)) {
                                                    clientConfig.onTenjinSuccess();
                                                    if (args != null) {
                                                        StringBuilder sb = new StringBuilder();
                                                        for (String keyH : map.keySet()) {
                                                            sb.append("key=").append(keyH)
                                                                    .append(";value=")
                                                                    .append(map.get(keyH))
                                                                    .append("\n");
                                                            if ("campaign_id".equals(keyH)) {
                                                                clientConfig.setTenjinCampaignId(map.get(keyH));
                                                            }
                                                        }

                                                        sb.append("clickedTenjinLink=").append(clickedTenjinLink).append("\n")
                                                                .append("isFirstSession=").append(isFirstSession).append("\n");

                                                        CalldoradoLog.debug(logTag, "Tenjin callback = \n" + sb.toString());
                                                        return args[0] + " tenjin is back!";
                                                    } else {
                                                        CalldoradoLog.debug(logTag, "No arguments in the callback");
                                                    }
                                                } else {
                                                    CalldoradoLog.warning(logTag, "No callback with overriding method called onSuccess");
                                                }
                                                return null;
                                            }
                                        });

                                // The sequence is getDeeplink with the proxy, then optIn, then
                                // connect, all on the instance returned by getInstance.
                                Method connectMethod = instance.getClass().getDeclaredMethod("getDeeplink", Class.forName("com.tenjin.android.Callback"));
                                connectMethod.invoke(instance, tenjinCallback);

                                // optIn and connect are found with getMethod, which sees public
                                // and inherited methods, whereas getInstance and getDeeplink use
                                // getDeclaredMethod, which sees only methods declared on that
                                // exact class.
                                Method optInMethod = tenjinSDKClass.getMethod("optIn");
                                optInMethod.invoke(instance);
                                Method connectTenjin = tenjinSDKClass.getMethod("connect");
                                connectTenjin.invoke(instance);
                            } catch (Exception e) {
                                CalldoradoLog.error(logTag, "Tenjin error " + e.getMessage());
                            }

                        } else {
                            CalldoradoLog.warning(logTag, "No Tenjin callback interface detected");
                        }
                    } else {
                        CalldoradoLog.warning(logTag, "No Tenjin SDK class detected");
                    }
                }
            } catch (Exception e) {
                CalldoradoLog.warning(logTag, "Tenjin exception occurred");
            }
        } else {
            CalldoradoLog.warning(logTag, "Tenjin not running. " +
                    "Here are the conditions: getTenjinEnabled = " +
                    clientConfig.isTenjinEnabled()
                    + ", conditionsAccepted = " +
                    AppUtils.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions())
                    + ", Has Tenjin run already " +
                    clientConfig.hasTenjinRun());
        }
    }


    /**
     * Reports one named event to the Tenjin SDK. Unlike runTenjin it ignores hasTenjinRun and does
     * not check for the Callback class, but it also needs the manifest boolean
     * "com.calldorado.SendTenjinEvent", which defaults to false. A failed enable or consent check
     * returns silently; each later missing prerequisite logs its own warning.
     */
    public final void sendTenjinEvent(TenjinEvent tenjinEvent) {
        if (clientConfig.isTenjinEnabled() && AppUtils.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions())) {
            Context context = this.context;
            ApplicationInfo ai = null;
            try {
                PackageManager pm = context.getPackageManager();
                String packageName;
                try {
                    byte classKey = keyBytes[38];
                    Class<?> contextClass = Class.forName(decodeString(classKey, classKey, (byte) (classKey + 1)));
                    byte methodKey = (byte) (keyBytes[8] - 1);
                    packageName = (String) contextClass.getMethod(decodeString(methodKey, methodKey, keyBytes[38]), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw sneakyThrow(cause != null ? cause : e);
                }
                // An exception other than NameNotFoundException, including one rethrown from the
                // lookup, is swallowed and ends in the "ApplicationInfo is null" warning.
                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                CalldoradoLog.error(logTag, "Tenjin error " + e.getMessage());
            } catch (Exception e) {
            }
            if (ai != null) {
                Bundle bundle = ai.metaData;
                if (bundle != null) {
                    String key = bundle.getString("com.calldorado.TenjinAPIKey");
                    if (key != null) {
                        boolean sendTenjinEvent = bundle.getBoolean("com.calldorado.SendTenjinEvent", false);
                        if (sendTenjinEvent) {
                            try {
                                if (AppUtils.isClassAvailable("com.tenjin.android.TenjinSDK")) {
                                    Class tenjinSDKClass = AppUtils.findClass("com.tenjin.android.TenjinSDK");
                                    byte classKey = keyBytes[38];
                                    // getInstance is invoked for every event rather than kept in a
                                    // field of this class.
                                    Method initMethod = tenjinSDKClass.getDeclaredMethod("getInstance",
                                            Class.forName(decodeString(classKey, classKey, (byte) (classKey + 1))), String.class);
                                    Object instance = initMethod.invoke(null, context, key);
                                    Method connectMethod = tenjinSDKClass.getMethod("eventWithName", String.class);
                                    String eventName = null;
                                    // Both enum constants have a case, so eventName is non-null by
                                    // the time it is passed to invoke below.
                                    switch (tenjinEvent) {
                                        case FIRST_AFTERCALL:
                                            eventName = "calldorado_first_aftercall";
                                            break;
                                        case IMPRESSION:
                                            eventName = "calldorado_impression";
                                            break;
                                    }
                                    connectMethod.invoke(instance, eventName);
                                    CalldoradoLog.debug(logTag, "Tenjin event " + eventName + " dispatched");
                                } else {
                                    CalldoradoLog.warning(logTag, "No Tenjin SDK class detected");
                                }
                            } catch (Exception e) {
                                CalldoradoLog.error(logTag, "Tenjin error " + e.getMessage());
                            }
                        } else {
                            CalldoradoLog.warning(logTag, "Not sending tenjin event");
                        }
                    } else {
                        CalldoradoLog.warning(logTag, "Tenjin key is null");
                    }
                } else {
                    CalldoradoLog.warning(logTag, "Tenjin metadata bundle is null");
                }
            } else {
                CalldoradoLog.warning(logTag, "ApplicationInfo is null");
            }
        }
    }

    /**
     * Turns off InsightCore's connectivity, coverage, voice, app usage and traffic services and
     * stops the SDKFactory service if it is active; the wifi scan, background test and traceroute
     * switches keep their values. Each library has its own try, so a failure in the first still
     * lets the second run, and all exceptions, a null SDK object included, are ignored.
     */
    public final void deactivateLibraries() {
        try {
            if (InsightCore.isInitialized()) {
                InsightCore.setConnectivityTestEnabled(false);
                InsightCore.setCoverageMapperServiceEnabled(false);
                InsightCore.setVoiceServiceEnabled(false);
                InsightCore.setAppUsageServiceEnabled(false);
                InsightCore.setTrafficAnalyzerEnabled(false);
                CalldoradoLog.warning(logTag, "P3 is deactivated!");
            }
        } catch (Exception e) {
        }
        try {
            if (SDKFactory.getTheSDK().isAnaServiceActive(context)) {
                CalldoradoLog.warning(logTag, "Tutela is deactivated!");
                SDKFactory.getTheSDK().stopAnaService();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the table, offset and mode flags read by decodeChars; with reverseMode true,
     * decodeChars always takes its first branch and plainMode is never consulted.
     */
    static void initCharTables() {
        charTable = new char[]{};
        plainMode = true;
        charOffset = 210;
        reverseMode = true;
    }

    /**
     * Maps each input unit through charTable in reverse order: result[i] comes from input position
     * length - 1 - i, adjusted by shift, looked up in the table and reduced by charOffset. For
     * input u0 u1 u2 in the first branch, result[0] = table[u2 + shift] - offset and result[2] =
     * table[u0 + shift] - offset. The first branch adds shift; the other two subtract it.
     */
    private static String decodeChars(int[] codePoints, String coded, String plain, int shift) throws UnsupportedEncodingException {
        char[] chars = plain != null ? plain.toCharArray() : null;
        int i = 0;
        // ISO-8859-1 gives one byte per char, but Java bytes are signed, so a char above 127
        // yields a negative value before shift is added.
        byte[] bytes = coded != null ? coded.getBytes("ISO-8859-1") : null;

        char[] table = charTable;
        int offset = charOffset;

        // The branch follows the static flags, not which argument is non-null, so only the
        // argument read by the chosen branch needs a value.
        if (reverseMode) {
            char[] result = new char[bytes.length];
            while (i < result.length) {
                int i2 = i + 1;
                result[i] = (char) (table[bytes[(result.length - i) - 1] + shift] - offset);
                i = i2;
            }
            return new String(result);
        } else if (plainMode) {
            char[] result = new char[chars.length];
            while (i < result.length) {
                int i2 = i + 1;
                result[i] = (char) (table[chars[(result.length - 1) - i] - shift] - offset);
                i = i2;
            }
            return new String(result);
        } else {
            char[] result = new char[codePoints.length];
            while (i < result.length) {
                int i2 = i + 1;
                result[i] = (char) (table[codePoints[(result.length - i) - 1] - shift] - offset);
                i = i2;
            }
            return new String(result);
        }
    }

    /**
     * Decoder state, set once during class initialisation and only read afterwards.
     */
    private static boolean reverseMode;
    /**
     * Table read by decodeString; callers take bytes 38 and 8 from it, and decodeString reads from
     * index indexKey * 22 + 4 onward.
     */
    private static byte[] keyBytes;

    private static void initKeyBytes() {
        keyBytes = new byte[]{};
    }

    private static char[] charTable;
    private static int charOffset;
    private static boolean plainMode;

    // Builds a string from keyBytes, each byte derived from the previous one
    private static String decodeString(byte lengthKey, int indexKey, int valueKey) {
        // Example: lengthKey 1, indexKey 1 and valueKey 2 give a length of 14, a first byte of 91
        // and table reads from index 26, so chars[1] = 91 + table[26] - 8 and chars[2] = chars[1]
        // + table[27] - 8, continuing for 14 bytes.
        int value = 103 - valueKey * 6;
        // A lengthKey of 3 or more makes length negative, and the array allocation then throws
        // NegativeArraySizeException.
        int length = 23 - lengthKey * 9;
        int keyIndex = indexKey * 22 + 4;
        byte[] table = keyBytes;
        byte[] chars = new byte[length];
        int pos = 0;
        int step;
        if (table == null) {
            step = keyIndex;
            value = length;
        } else {
            // The first byte is the start value itself; each later byte adds table[keyIndex] - 8
            // to the previous one while keyIndex moves up by one, and storing into a byte wraps
            // the sum.
            chars[pos] = (byte) value;
            if (++pos == length) {
                // String(byte[], int hibyte) puts hibyte 0 in each char's high bits and the byte's
                // unsigned value in the low bits, so byte -1 becomes char 255 with no charset
                // involved.
                return new String(chars, 0);
            }
            step = table[keyIndex];
        }
        while (true) {
            value = value + step - 8;
            keyIndex++;
            chars[pos] = (byte) value;
            if (++pos == length) {
                break;
            }
            step = table[keyIndex];
        }
        return new String(chars, 0);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass without
        // a throws clause. The method never returns; its RuntimeException result type exists only
        // so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
