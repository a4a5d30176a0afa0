/*
 * Hosts the web-based permission opt-in: onCreate loads a bundled HTML page, or its EEA variant,
 * into a WebView, enables JavaScript and registers an OptinJavascriptInterface under the name
 * Android, while the public methods here request permissions, record stats and close the flow.
 * Both request methods use code 2800, so onRequestPermissionsResult maps each answer to 0 granted,
 * 1 denied or 2 never ask again, stores it via savePermissionStatus, echoes it to the page through
 * permissionCallback and records an event. Flags in the conversion_prefs file gate the first-time
 * events, and eulaShown pairs the EULA shown and away events across pause and resume.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.util.AppUtils;
import com.calldorado.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/***
 * Activity that shows the web based opt-in and handles its permission requests
 */

public class DynamicOptIn extends Activity {

    private static final String TAG = DynamicOptIn.class.getSimpleName();

    /**
     * Package-private so DialogResponseListener can run script in the page; it is assigned in
     * onCreate, so anything using it needs onCreate to have got that far.
     */
    WebView webView;
    /**
     * Guards the one-time work in onProgressChanged, which can report 100 more than once.
     */
    private boolean pageLoaded = false;
    /**
     * Milliseconds after lastActionTime during which back presses are ignored; stays 0 until
     * setBackBlockDelay changes it.
     */
    private int backBlockDelay = 0;
    /**
     * Cached in onCreate and read by the stat helpers, handleEulaResult and onStop.
     */
    private ClientConfig clientConfig;
    /**
     * Asset URL chosen in onCreate and loaded again by onTryAgain.
     */
    private String url;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private TextView progressText;
    /**
     * True while the EULA counts as on screen: set when the page finishes loading, cleared by
     * clearEulaShown, handleEulaResult and onDestroy, and read by onPause and onResume to send the
     * away and shown events.
     */
    private boolean eulaShown;
    /**
     * Epoch milliseconds of the last action passed to setLastActionTime, compared with
     * backBlockDelay in onBackPressed.
     */
    private long lastActionTime = 0;
    /**
     * Ordinal of the OptinSource read from the intent's origin extra, turned into an accept event
     * in handleEulaResult.
     */
    private int optinOrigin;

    // Stores the result for the permission in the status string and reports it
    private void savePermissionStatus(String permission, int status) {
        // The stored string holds one status digit per permission, at the index returned by
        // getPermissionIndex, and defaults to three zeros.
        String status1 = PreferenceManager.getDefaultSharedPreferences(
                this).getString("permissionDeniedDoNotAskAgainStatus", "000");
        int i = CalldoradoPermissionHandler.getPermissionIndex(permission);

        // Replaces only the digit at index i; for example status string "000", i = 1 and status 2
        // give "0" + "2" + "0" = "020". An index of -1 or one past the string skips the storage,
        // the page callback and these stats.
        if (i != -1 && i < status1.length()) {
            status1 = status1.substring(0,
                    i) + status +
                    (i < status1.length() - 1 ?
                            status1.substring(i + 1) :
                            "");

            notifyPermissionCallback(permission, status);

            // commit() writes synchronously, so the new string is stored before the stats are
            // sent.
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putString("permissionDeniedDoNotAskAgainStatus", status1)
                    .commit();

            fillPermissionStats(permission, status);
        }
        // On API levels above 27 the call log result is also kept as its own value, apart from the
        // digit string, and counted in stats.
        if (Build.VERSION.SDK_INT > 27 && permission.equals(Manifest.permission.READ_CALL_LOG)) {
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putString("newCallLogPermissionStatus", String.valueOf(status))
                    .commit();
            fillPermissionStats(permission, status);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void notifyPermissionCallback(String permission, int status) {
        // Builds a script such as permissionCallback('android.permission.READ_CONTACTS', '1'),
        // passing the status digit as a quoted string.
        webView.evaluateJavascript("permissionCallback('" + permission + "', " +
                "'" + status + "')", null);
    }

    private void trackFirstCallLogShown() {
        // Sends first_calllog_shown once per client config, and only when the config exists and
        // the call log permission is already granted.
        if (clientConfig == null || clientConfig.isFirstCallLogShown() || !AppUtils.isCallLogGranted(this)) return;

        clientConfig.markFirstCallLogShown();
        StatsReceiver.broadcastStats(this, "first_calllog_shown", null);
    }

    private void markFirstTimeOptinSent() {
        // Sets the flags that stop the first-time opt-in, campaign and EULA-accept events from
        // being sent again; finishOptin and onBackPressed both call it.
        final SharedPreferences prefs = getSharedPreferences("conversion_prefs", MODE_PRIVATE);

        prefs.edit().putBoolean("firstTimeOptinEventAlreadySent", true).commit();
        // firstTimeOptinWithoutEula is set only when the EULA is disabled, matching the campaign
        // events in onProgressChanged that check it.
        if (!AppUtils.isEulaEnabled(this)) {
            prefs.edit().putBoolean("firstTimeOptinWithoutEula", true).commit();
        }
        prefs.edit().putBoolean("firstTimeEulaAccepted", true).commit();
    }

    private void handleIntentSource() {
        // With the permission already accepted, the accepted handler runs unless the user has
        // already acted in settings; otherwise a launch whose from extra equals the SETTINGS
        // source notifies the settings opt-in.
        if (CalldoradoPermissionHandler.isPermissionAccepted(this)) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            if (!prefs.getBoolean("hasUserTakenActionSettings", false)) {
                AppUtils.handlePermissionAccepted(getApplicationContext(), TAG);
            }
        } else if (getIntent() != null && getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals(Calldorado.OptinSource.SETTINGS.toString())) {
            AppUtils.notifySettingsOptin(getApplicationContext());
        }
    }

    /***
     * Reports the given permission results, or the current state of every tracked permission when none are given
     * @param context the context
     */
    public static void reportPermissionStates(Context context, String[] permissions, int[] grantResults) {
        CalldoradoLog.debug(TAG, "sendCallBack()");
        // With both arrays present the real request results are forwarded unchanged; if either is
        // missing, the current state of each tracked permission is read and sent instead.
        if (permissions != null && grantResults != null) {
            CalldoradoPermissionHandler.sendPermissionCallback(context, permissions, grantResults, "opt sendCallback() 2");
        } else {
            final ArrayList<String> list = new ArrayList<String>();
            list.add("android.permission.READ_PHONE_STATE");
            list.add("android.permission.READ_CONTACTS");
            list.add("android.permission.ACCESS_COARSE_LOCATION");
            if (AppUtils.shouldRequestOverlay(context)) {
                // The overlay entry is a settings action string rather than a runtime permission,
                // so its state is read with canDrawOverlays below.
                list.add("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            }
            if (Build.VERSION.SDK_INT > 27 &&
                    AppUtils.isPermissionInManifest(context, Manifest.permission.READ_CALL_LOG
                    )) {
                list.add(Manifest.permission.READ_CALL_LOG);
            }
            // The arrays are sized after filtering, so they match whatever filterPermissions
            // leaves in the list.
            PermissionUtil.filterPermissions(list);
            final String[] array = new String[list.size()];
            final int[] array2 = new int[list.size()];
            final StringBuilder sb = new StringBuilder();
            sb.append("fullPermissionList.size() = ");
            sb.append(list.size());
            CalldoradoLog.debug(TAG, sb.toString());
            // Results use 0 for granted and 1 otherwise, the same codes savePermissionStatus uses;
            // for example contacts granted and location not granted give 0 and 1 for those
            // entries.
            for (int i = 0; i < list.size(); ++i) {
                // A string switch matches its case label regardless of order, so the overlay
                // action reaches its own case even though default is written first.
                switch (list.get(i)) {
                    default: {
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append("case: ");
                        sb2.append(list.get(i));
                        CalldoradoLog.debug(TAG, sb2.toString());
                        array[i] = list.get(i);
                        if (PermissionUtil.isPermissionGranted(context, list.get(i))) {
                            array2[i] = 0;
                            break;
                        }
                        array2[i] = 1;
                        break;
                    }
                    case "android.settings.action.MANAGE_OVERLAY_PERMISSION": {
                        CalldoradoLog.debug(TAG, "case: android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        array[i] = list.get(i);
                        if (PermissionUtil.canDrawOverlays(context)) {
                            array2[i] = 0;
                            break;
                        }
                        array2[i] = 1;
                        break;
                    }
                }
            }
            CalldoradoPermissionHandler.sendPermissionCallback(context, array, array2, "opt sendCallback() 1");
        }
    }

    // When a new permission is asked, eulaShown is reset until the eula is opened again
    private void clearEulaShown(String permission) {
        // Every branch clears the flag, so the argument does not change the outcome.
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                eulaShown = false;
                break;
            case Manifest.permission.READ_CONTACTS:
                eulaShown = false;
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                eulaShown = false;
                break;
            default:
                eulaShown = false;
                break;
        }
    }

    private void fillPermissionStats(String permission, int status) {
        // The event name is built from the prefix, a permission part and the outcome; for example
        // READ_CONTACTS with status 1 gives optin_web_contacts_deny.
        String egg = "optin_web_";
        String statusString = null;

        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            egg += "phone_";
            if (status == 0) {
                statusString = "accept";
            } else if (status == 1) {
                statusString = "deny";
            } else if (status == 2) {
                statusString = "neverask";
            }

            egg += statusString;
        }
        // This check compares against READ_CONTACTS, the contacts permission the page requests.
        if (permission.equals(Manifest.permission.READ_CONTACTS)) {
            egg += "contacts_";
            if (status == 0) {
                statusString = "accept";
            } else if (status == 1) {
                statusString = "deny";
            } else if (status == 2) {
                statusString = "neverask";
            }

            egg += statusString;
        }
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            egg += "location_";

            if (status == 0) {
                statusString = "accept";
            } else if (status == 1) {
                statusString = "deny";
            } else if (status == 2) {
                statusString = "neverask";
            }

            egg += statusString;
        }

        if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
            egg += "calllog_";

            if (status == 0) {
                statusString = "accept";
            } else if (status == 1) {
                statusString = "deny";
            } else if (status == 2) {
                statusString = "neverask";
            }

            egg += statusString;
        }
        // Call log results are not sent at all when the manifest does not declare that permission.
        if (permission.equals(Manifest.permission.READ_CALL_LOG)
                && !AppUtils.isPermissionInManifest(this, Manifest.permission.READ_CALL_LOG)) {
            return;
        }
        "fillStats: ".concat(String.valueOf(egg));
        // Each result is sent once under its plain name and, when the EULA is disabled, again with
        // a _campaign suffix.
        sendStats(egg, "");

        if (!AppUtils.isEulaEnabled(this)) {
            sendStats(egg + "_campaign", "");
        }

        // The first-time variant goes only to new users before markFirstTimeOptinSent has run, and
        // only for accepts; for example optin_web_phone_accept becomes first_phone_accept.
        if (!getSharedPreferences("conversion_prefs", MODE_PRIVATE).getBoolean("firstTimeOptinEventAlreadySent", false)
                && clientConfig.isNewUser()) {

            if (status == 0) {
                statusString = "accept";
            } else if (status == 1) {
                statusString = "deny";
            } else if (status == 2) {
                statusString = "neverask";
            }

            if ("accept".equals(statusString)) {
                egg = "first_" + egg.replace("optin_web_", "");
                sendStats(egg, "");

                if (!AppUtils.isEulaEnabled(this)) {
                    sendStats(egg + "_campaign", "");
                }
            }
        }
    }

    /**
     * Stores the time in epoch milliseconds, which starts the back-press block window.
     */
    public final void setLastActionTime(long time) {

        this.lastActionTime = time;
    }

    /**
     * Reads the config from the application instance rather than the cached field.
     */
    public final boolean isNewUser() {

        return CalldoradoApplication.getInstance(this).getClientConfig().isNewUser();
    }

    /**
     * Shows the toast only when a client config exists and debug mode is on.
     */
    public final void showDebugToast(String message) {
        if (clientConfig != null) {
            if (clientConfig.isDebugMode()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Joins the selected permissions with a trailing comma, so {A, B, C} with {true, false, true}
     * gives "A,C,"; arrays of different length save an empty string.
     */
    public final void saveSelectedPermissions(String[] permissions, boolean[] selected) {
        String selectedString = "";

        if (permissions.length == selected.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (selected[i]) {
                    selectedString += permissions[i] + ",";
                }
            }
        }
        AppUtils.saveSelectedPermissions(this, selectedString);
    }

    public final boolean isOptinEnabled() {

        return AppUtils.isOptinEnabled(getApplicationContext());
    }

    /**
     * Request code 2800 routes the answer to onRequestPermissionsResult; the request returns at
     * once, so the stats below are sent before the user responds.
     */
    public final void requestSinglePermission(String permission) {
        String single_perm = "";

        ActivityCompat.requestPermissions(
                DynamicOptIn.this,
                new String[]{permission},
                2800
        );

        // Only the four known permissions, compared ignoring case, send a shown event; any other
        // permission is requested without stats.
        if (permission != null) {
            if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                CalldoradoLog.debug(TAG, "Permission single READ_PHONE_STATE active");
                single_perm = "optin_web_phone_shown";
                clearEulaShown(Manifest.permission.READ_PHONE_STATE);
                StatsReceiver.broadcastStats(DynamicOptIn.this, single_perm, null);
            } else if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {
                CalldoradoLog.debug(TAG, "Permission single READ_CONTACTS active");
                single_perm = "optin_web_contacts_shown";
                clearEulaShown(Manifest.permission.READ_CONTACTS);
                StatsReceiver.broadcastStats(DynamicOptIn.this, single_perm, null);
            } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                CalldoradoLog.debug(TAG, "Permission single ACCESS_COARSE_LOCATION active");
                single_perm = "optin_web_location_shown";
                clearEulaShown(Manifest.permission.ACCESS_COARSE_LOCATION);
                StatsReceiver.broadcastStats(DynamicOptIn.this, single_perm, null);
            } else if (permission.equalsIgnoreCase(Manifest.permission.READ_CALL_LOG)) {
                CalldoradoLog.debug(TAG, "Permission single READ_CALL_LOG active");
                single_perm = "optin_web_calllog_shown";
                clearEulaShown(Manifest.permission.READ_PHONE_STATE);
                StatsReceiver.broadcastStats(DynamicOptIn.this, single_perm, null);
                // The call log branch also tries the one-time first_calllog_shown event.
                trackFirstCallLogShown();
            }
        }
    }

    public final void sendStats(String statsEvent, String loglevel) {
        CalldoradoLog.debug(TAG, "sendStats: " + statsEvent + ", loglevel: " + loglevel);

        final SharedPreferences prefs = getSharedPreferences("conversion_prefs", MODE_PRIVATE);
        // The first optin_web_eula_accepted from a new user also sends first_eula_accept and sets
        // its flag so it goes out once; the requested event itself is always broadcast afterwards.
        if (statsEvent != null && statsEvent.equals("optin_web_eula_accepted") &&
                !prefs.getBoolean("firstTimeEulaAccepted", false) && clientConfig.isNewUser()) {
            prefs.edit().putBoolean("firstTimeEulaAccepted", true).commit();
            CalldoradoLog.debug(TAG, "Sending stat first_eula_accept");
            StatsReceiver.broadcastStats(DynamicOptIn.this, "first_eula_accept", loglevel);
        }

        StatsReceiver.broadcastStats(DynamicOptIn.this, statsEvent, loglevel);
    }

    /**
     * Clears eulaShown and returns whether the handler finds every permission it checks granted.
     */
    public final boolean resetAndCheckPermissions() {
        clearEulaShown("none");
        return CalldoradoPermissionHandler.hasAllPermissions(this);
    }

    public final void finishOptin() {
        // finish() only schedules the close, so the bookkeeping below still runs in this call.
        finish();
        markFirstTimeOptinSent();
        handleIntentSource();
        boolean overlayRequired = AppUtils.shouldRequestOverlay(this);
        // When an overlay is required, completion depends only on the phone state permission;
        // otherwise OptinPermissions decides. When the opt-in is not completed, the current
        // permission states are reported instead.
        if (overlayRequired) {

            if (getApplicationContext().checkCallingOrSelfPermission(
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {

                CalldoradoPermissionHandler.completeOptin(this, true);
            } else {
                CalldoradoLog.debug(TAG, "sending callback11");
                reportPermissionStates(getApplicationContext(), null, null);
            }
        } else if (OptinPermissions.hasRequiredPermissions(this)) {

            CalldoradoPermissionHandler.completeOptin(this, true);
        } else {
            CalldoradoLog.debug(TAG, "sending callback12");
            reportPermissionStates(getApplicationContext(), null, null);

        }
    }

    @Override
    public void onBackPressed() {
        // The first-time flags are set before the block check, so even a blocked press marks the
        // opt-in event as sent.
        markFirstTimeOptinSent();
        // Presses inside the block window are dropped: last action at 1000, delay 500 and now 1300
        // give 300 < 500. With the default delay of 0 nothing is blocked while the clock moves
        // forward.
        if (System.currentTimeMillis() - lastActionTime < backBlockDelay) {
            CalldoradoLog.debug(TAG, "Back blocked!");
            return;
        } else if (!isDismissAllowed()) {
            final boolean eea = CalldoradoApplication.getInstance(this).useEeaOptin();
            if (eea) {
                AppUtils.updateEulaStatus(this, false, true, TAG);
            } else {
                AppUtils.updateEulaStatus(this, false, false, TAG + " 2");
            }
        }
        StatsReceiver.broadcastStats(this, "optin_web_click_back", null);
        // An empty permission callback is sent before the activity closes.
        CalldoradoPermissionHandler.sendPermissionCallback(this, new String[]{}, new int[]{}, "opt onBackPressed()");
        handleIntentSource();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup sends an empty permission callback and closes the activity
        // instead of leaving it without content.
        try {
            clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();

            clientConfig.setOptinCreatedTime(System.currentTimeMillis());
            // Logs the milliseconds from the config's timing start to the creation of this
            // activity.
            CalldoradoLog.debug("timing", "optin create activity " + (clientConfig.getOptinCreatedTime() - clientConfig.getTimingStart()));
            if (getIntent() != null) {
                // A missing origin extra defaults to the APP_OPEN ordinal.
                optinOrigin = getIntent().getIntExtra("origin", Calldorado.OptinSource.APP_OPEN.ordinal());
                CalldoradoLog.debug(TAG, "Started from " + getIntent().getStringExtra("from"));
            }
            url = "file:///android_asset/optin16-cdo50/index.html";

            // EEA mode swaps only the file name, giving index_eea.html in the same asset folder.
            if (CalldoradoApplication.getInstance(this).useEeaOptin()) {
                url = url.replace("index.html", "index_eea.html");
            }
            CalldoradoLog.debug(TAG, "cdoUrl = " + url);

            // Inflate xml layout
            FrameLayout layout = (FrameLayout) FrameLayout.inflate(this, R.layout.activity_dynamic_optin, null);
            // The background is white for the white theme and a fixed light colour otherwise.
            if (Calldorado.isWhiteTheme(this)) {
                layout.setBackgroundColor(0xffffffff);
            } else {
                layout.setBackgroundColor(Color.parseColor("#e3dcd8"));
            }
            loadingLayout = layout.findViewById(R.id.loading_layout);
            errorLayout = layout.findViewById(R.id.error_layout);
            progressText = layout.findViewById(R.id.progress_text);

            webView = layout.findViewById(R.id.optin_webview);
            webView.loadUrl(url);

            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // The bridge object receives this activity and is visible to the page's script as
            // window.Android.
            webView.addJavascriptInterface(new OptinJavascriptInterface(this), "Android");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                    // pageLoaded makes this block run once per activity instance even if progress
                    // reports 100 again; it hides the overlays, marks the opt-in visible, records
                    // the load time and sends the shown events.
                    if (progress == 100 && !pageLoaded) {
                        DynamicOptIn.this.errorLayout.setVisibility(View.GONE);
                        DynamicOptIn.this.loadingLayout.setVisibility(View.GONE);
                        pageLoaded = true;
                        clientConfig.setOptinVisible(true);
                        clientConfig.setOptinLoadedTime(System.currentTimeMillis());
                        CalldoradoLog.debug("timing", "web page loaded " + (clientConfig.getOptinLoadedTime() - clientConfig.getTimingStart()));
                        final SharedPreferences prefs = getSharedPreferences("conversion_prefs", MODE_PRIVATE);
                        // first_optin_shown is sent once to new users under its own flag, while
                        // first_optin_web_shown depends on the flag that markFirstTimeOptinSent
                        // sets.
                        if (!prefs.getBoolean("firstTimeOptinShownSent", false) && clientConfig.isNewUser()) {
                            StatsReceiver.broadcastStats(DynamicOptIn.this, "first_optin_shown", null);
                            prefs.edit().putBoolean("firstTimeOptinShownSent", true).commit();
                        }

                        StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_shown", null);
                        if (!prefs.getBoolean("firstTimeOptinEventAlreadySent", false) && clientConfig.isNewUser()) {
                            StatsReceiver.broadcastStats(DynamicOptIn.this, "first_optin_web_shown", null);
                        }

                        if (!AppUtils.isEulaEnabled(DynamicOptIn.this)) {
                            StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_shown_campaign", null);
                            if (!prefs.getBoolean("firstTimeOptinWithoutEula", false) && clientConfig.isNewUser()) {
                                StatsReceiver.broadcastStats(DynamicOptIn.this, "first_optin_shown_campaign", null);
                            }
                        }

                        // Loading the page counts as showing the EULA, which enables the away and
                        // shown events in onPause and onResume.
                        eulaShown = true;

                        StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_eula_shown", null);
                    }

                    // Runs on every progress update, so 42 shows as 42%.
                    DynamicOptIn.this.progressText.setText(progress + "%");
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    // Load errors only show a toast with the code and description; the error
                    // layout is not made visible here.
                    Toast.makeText(DynamicOptIn.this,"Webview errorcode=" +
                            errorCode + ", error message=" + description,
                            Toast.LENGTH_LONG).show();
                }
            });

            // The loading overlay stays visible until progress reaches 100.
            loadingLayout.setVisibility(View.VISIBLE);
            setContentView(layout);
        } catch (Exception ex) {
            ex.printStackTrace();
            CalldoradoPermissionHandler.sendPermissionCallback(this, new String[]{}, new int[]{}, "optin exception 1");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        eulaShown = false;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        CalldoradoLog.debug(TAG, "onPause ()");

        // Every pause sets firstTimeEulaAccepted, so a later optin_web_eula_accepted no longer
        // triggers first_eula_accept in sendStats.
        getSharedPreferences("conversion_prefs", MODE_PRIVATE)
                .edit()
                .putBoolean(
                        "firstTimeEulaAccepted",
                        true
                )
                .commit();
        // The away event is sent only while eulaShown holds; onResume sends the shown event again
        // on return.
        if (eulaShown) {
            StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_eula_away", null);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to this activity's own requests, which both use code 2800, are handled.
        if (requestCode == 2800) {
            // An empty result array, which the platform delivers when a request is interrupted, is
            // ignored.
            if (grantResults != null && grantResults.length > 0) {
                CalldoradoLog.debug(TAG, "onRequestPermissionsResult permissions = " + Arrays.toString(permissions) + ", grantResults = " + Arrays.toString(grantResults));
                new StringBuilder("onRequestPermissionsResult: permissions = ").append(Arrays.toString(permissions))
                        .append(", grantResults = ").append(Arrays.toString(grantResults)).toString();
                for (int i = 0; i < grantResults.length; i++) {
                    // ANSWER_PHONE_CALLS results are skipped, so they are neither stored nor
                    // reported.
                    if (!Manifest.permission.ANSWER_PHONE_CALLS.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                                // Phone state grants also send an analytics event to Firebase.
                                AppUtils.sendAnalyticsEvent(DynamicOptIn.this,
                                        "cdo_phone_accepted",
                                        AppUtils.AnalyticsTarget.firebase,
                                        "phone permission accepted in cdo");
                            }

                            if (Manifest.permission.READ_CONTACTS.equals(permissions[i])) {
                                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                // Contacts are refreshed only when the user has already acted in
                                // settings.
                                if (prefs.getBoolean("hasUserTakenActionSettings", false)) {
                                    AppUtils.updateContacts(getApplicationContext());
                                }
                            }

                            savePermissionStatus(permissions[i], 0);
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            // A denial that still allows a rationale can be asked again, so it is
                            // stored as status 1.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                // Permission denied, can be asked again
                                savePermissionStatus(permissions[i], 1);
                            } else {
                                // No rationale after a denial normally means never ask again,
                                // status 2, but the check also gives false for permissions the
                                // manifest does not declare, and those are stored as 1.
                                if (!AppUtils.isPermissionInManifest(getApplicationContext(), permissions[i])) {
                                    savePermissionStatus(permissions[i], 1);
                                } else {
                                    // Permission denied with never ask again selected
                                    savePermissionStatus(permissions[i], 2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalldoradoLog.debug(TAG, "onResume ()");
        if (eulaShown) {
            StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_eula_shown", null);
        }
    }

    @Override
    protected void onStop() {
        // Pairs with setOptinVisible(true) in onProgressChanged, so the config reports the opt-in
        // as visible only between page load and stop.
        clientConfig.setOptinVisible(false);

        super.onStop();
    }

    /**
     * Has the View signature of a click handler; it reloads the same asset URL, showing the
     * loading overlay again, only when a network is available.
     */
    public void onTryAgain(View v) {
        if (AppUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

            webView.loadUrl(url);

        } else {
            Toast.makeText(DynamicOptIn.this, "No network available", Toast.LENGTH_SHORT).show();
        }
    }

    public final void setBackBlockDelay(int delay) {

        backBlockDelay = delay;
    }

    /**
     * Records the EULA answer with the EEA flag true; for an accept it then sends one event naming
     * the origin and one saying whether the user is new, both with loglevel uitest.
     */
    public final void handleEulaResult(final boolean accepted) {

        eulaShown = false;
        // This local config only feeds the log lines at the end; the new-user check below uses the
        // field.
        ClientConfig clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
        AppUtils.updateEulaStatus(this, accepted, true, TAG);
        if (accepted) {
            // EULA accepted, report where the opt-in was started from
            String acceptSource = null;

            // An origin matching none of the four sources sends no origin event.
            if (optinOrigin == Calldorado.OptinSource.APP_OPEN.ordinal()) {
                acceptSource = "eula_accepted_from_app_open";
            } else if (optinOrigin == Calldorado.OptinSource.RE_OPTIN_DIALOG.ordinal()) {
                acceptSource = "eula_accepted_from_dialog";
            } else if (optinOrigin == Calldorado.OptinSource.RE_OPTIN_NOTIFICATION.ordinal()) {
                acceptSource = "eula_accepted_from_notification";
            } else if (optinOrigin == Calldorado.OptinSource.SETTINGS.ordinal()) {
                acceptSource = "eula_accepted_from_settings";
            }

            if (acceptSource != null) {
                sendStats(acceptSource, "uitest");
            }

            if (this.clientConfig.isNewUser()) {
                sendStats("eula_accepted_after_install", "uitest");
            } else {
                sendStats("eula_accepted_after_update", "uitest");
            }
        }

        CalldoradoLog.debug(TAG, "isCountryInEEA " + AppUtils.isCountryInEea(this));
        CalldoradoLog.debug(TAG, "isEEAModeEnabled " + AppUtils.isEeaModeEnabled(this));
        CalldoradoLog.debug(TAG, "isEEATermsAccepted " + clientConfig.isEeaTermsAccepted());
    }

    /***
     * Request list of permissions
     * @param perms The perms
     */
    public final void requestPermissionList(String[] perms) {
        String single_perm = "";

        new StringBuilder("requestPermissions: ").append(perms.toString());

        ActivityCompat.requestPermissions(
                DynamicOptIn.this,
                perms,
                2800
        );

        // Unlike requestSinglePermission, only the first phone, contacts or location entry in
        // array order sends a shown event before the loop stops; {READ_CONTACTS, READ_PHONE_STATE}
        // sends only optin_web_contacts_shown.
        if (perms != null) {
            for (String permission : perms) {
                if (permission != null) {

                    if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                        CalldoradoLog.debug(TAG, "Permission READ_PHONE_STATE active");
                        single_perm = "optin_web_phone_shown";
                        clearEulaShown(Manifest.permission.READ_PHONE_STATE);
                        StatsReceiver.broadcastStats(DynamicOptIn.this, single_perm, null);

                        // The call log shown event goes out only with the phone state entry, found
                        // by searching the array's text form.
                        if (Arrays.toString(perms).contains(Manifest.permission.READ_CALL_LOG)) {
                            StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_calllog_shown", null);
                            trackFirstCallLogShown();
                        }

                        break;
                    } else if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {
                        CalldoradoLog.debug(TAG, "Permission READ_CONTACTS active");
                        single_perm = "optin_web_contacts_shown";
                        clearEulaShown(Manifest.permission.READ_CONTACTS);
                        StatsReceiver.broadcastStats(DynamicOptIn.this, single_perm, null);

                        break;
                    } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        CalldoradoLog.debug(TAG, "Permission ACCESS_COARSE_LOCATION active");
                        single_perm = "optin_web_location_shown";
                        clearEulaShown(Manifest.permission.ACCESS_COARSE_LOCATION);
                        StatsReceiver.broadcastStats(DynamicOptIn.this, single_perm, null);

                        break;
                    }
                }
            }
        }
    }

    public final boolean isDismissAllowed() {

        return  AppUtils.isDismissAllowed(this);
    }

    /**
     * Returns a query string for the page, such as lang=en&sdkInt=..., with width and height
     * appended when the screen can be measured.
     */
    public final String getDeviceInfo() {

        CalldoradoLog.debug(TAG, "getDeviceInfo");

        // The language is the first two letters of the locale, so en_US gives en; the other values
        // come from the build, the app's target SDK, the SDK version and the client config.
        String params = "lang=" + Locale.getDefault().toString().split("_")[0].substring(0, 2)
                + "&sdkInt=" + Build.VERSION.SDK_INT
                + "&targetSdk=" + AppUtils.getTargetSdk(this)
                + "&cdoVersion=" + CalldoradoApplication.getInstance(this).getSdkVersion()
                + "&newUser=" + CalldoradoApplication.getInstance(this).getClientConfig().isNewUser();

        CalldoradoLog.debug(TAG, "getDeviceInfo params:".concat(String.valueOf(params)));

        try {
            // Get Screen Dimensions
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The top of the visible frame is the status bar height, which is subtracted to leave
            // the usable height: 1920 - 63 = 1857.
            final int statusBarHeight = rectangle.top;

            params += "&width=" + metrics.widthPixels;
            params += "&height=" + (metrics.heightPixels - statusBarHeight);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }

}
