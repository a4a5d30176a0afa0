/*
 * Home-screen fragment that shows the Wi-Fi state and live upload and download speeds, and routes
 * menu taps to the Wi-Fi tools. A broadcast receiver and onResume both refresh the status text and
 * the toggle through updateWifiStatus. A Timer drives TrafficSpeedMeasurer every 500 ms, and
 * results come back through onSpeedChanged. Each tool tap must pass AppUtils.canUseWifiTools and
 * ensureWifiEnabled. When Wi-Fi is off, a bottom sheet sends the user to Wi-Fi settings with a
 * per-tool request code, and onActivityResult uses that code to open the chosen tool once Wi-Fi is
 * on.
 */
package com.tools.wifi.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tools.wifi.R;
import com.tools.wifi.activity.IpInfoActivity;
import com.tools.wifi.activity.KeyActivity;
import com.tools.wifi.activity.WifiScannerActivity;
import com.tools.wifi.application.ToolsWiFiApplication;
import com.tools.wifi.trafficspeed.ITrafficSpeedListener;
import com.tools.wifi.trafficspeed.TrafficSpeedMeasurer;
import com.tools.wifi.trafficspeed.TrafficUtils;
import com.tools.wifi.utils.AppUtils;
import com.tools.wifi.utils.Prefs;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.openads.AppOpenAdsHandler;

import java.util.Timer;
import java.util.TimerTask;

public class WifiFragment extends BaseFragment implements ITrafficSpeedListener {

    /**
     * Request code for the location permission request; onRequestPermissionsResult matches on it.
     */
    private final int locationRequestCode = 87;
    /**
     * Fixed-rate timer created in initViews, and cancelled in onDestroy or when initViews runs
     * again.
     */
    private Timer refreshTimer;
    /**
     * Set once in onAttach and kept across later attaches. It is used for receiver registration,
     * preferences, analytics and launching intents.
     */
    private Context context;
    private TextView statusText,downloadText,uploadText;
    private TrafficSpeedMeasurer trafficMeasurer;
    private ToggleButton wifiToggle;

    /**
     * Registered in onViewCreated for connectivity and network-state changes and unregistered in
     * onDestroy. Any broadcast that carries an action refreshes the status and toggle.
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction()!=null) {
                System.out.println("WifiFragment.onReceive "+intent.getAction());
                updateWifiStatus(context);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi, container, false);
    }

    /**
     * There are three outcomes. With Wi-Fi on, the toggle is checked and the text shows the SSID
     * from AppUtils.getWifiName, or a plain "on" text when that is null. With Wi-Fi off and mobile
     * data connected, it shows "Mobile data". Otherwise it shows "not connected". Calling
     * setChecked here fires onWifiToggleChanged whenever the checked state actually changes.
     */
    private void updateWifiStatus(Context context) {
        if(ToolsWiFiApplication.wifiManager.isWifiEnabled()) {
            String wifiSsid = AppUtils.getWifiName(context);
            if(wifiSsid!=null)
                statusText.setText(getResources().getString(R.string.connected_to, wifiSsid));
            else statusText.setText(getResources().getString(R.string.wifi_on));

            wifiToggle.setChecked(true);
        } else {
            if(AppUtils.isMobileDataConnected(context)) {
                wifiToggle.setChecked(false);
                statusText.setText(getResources().getString(R.string.connected_to, "Mobile data"));
            } else {
                wifiToggle.setChecked(false);
                statusText.setText(getResources().getString(R.string.not_connected));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // CONNECTIVITY_ACTION covers mobile data changes, and NETWORK_STATE_CHANGED_ACTION covers
        // Wi-Fi connecting and disconnecting.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // Registered on the context saved in onAttach, so it outlives the view and is removed only
        // in onDestroy.
        context.registerReceiver(wifiReceiver,filter);
        initViews(view);
        // Asks for location only when fine location is missing; the answer arrives in
        // onRequestPermissionsResult.
        requestLocationPermission();

        super.onViewCreated(view, savedInstanceState);
    }

    private void requestLocationPermission() {
        // Only fine location is checked, but coarse location and Wi-Fi state are requested
        // together with it.
        if(ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){

            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE},locationRequestCode);
        }
    }

    /**
     * Acts only when Wi-Fi is on. From API 29 an app cannot switch Wi-Fi itself, so this opens
     * Wi-Fi settings with code 100 and blocks the app-open ad for the return trip. Below 29 it
     * turns Wi-Fi off directly. onActivityResult has no case for 100, and onResume refreshes the
     * status on return.
     */
    private void toggleWifi() {
        if(ToolsWiFiApplication.wifiManager.isWifiEnabled()) {
            if(Build.VERSION.SDK_INT>=29) {
                AppOpenAdsHandler.canShowAppOpenAd = false;
                Intent panelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(panelIntent, 100);
            }
            else ToolsWiFiApplication.wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Returns whether Wi-Fi is on at call time. When Wi-Fi is off, it shows a non-cancellable
     * bottom sheet and returns false at once, so callers stop there. The tool then opens later
     * from onActivityResult with requestCode if the user enables Wi-Fi in settings. Below API 29
     * the enable button turns Wi-Fi on directly, and no result arrives.
     */
    private boolean ensureWifiEnabled(@NonNull Context context, int requestCode) {
        if(!ToolsWiFiApplication.wifiManager.isWifiEnabled()) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

           View view =  requireActivity().getLayoutInflater().inflate(R.layout.dialog_enable_wifi,null,false);

            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setCancelable(false);

            // Expands the sheet when it is shown, so the whole dialog is visible at once.
            bottomSheetDialog.setOnShowListener(dialog -> setupBottomSheet(dialog));

            ((RelativeLayout)view.findViewById(R.id.rl_cancel)).setOnClickListener(view1 -> onWifiSheetCancel(context,bottomSheetDialog,view1));

            ((RelativeLayout)view.findViewById(R.id.rl_enable)).setOnClickListener(view1 -> onWifiSettingsClick(requestCode, bottomSheetDialog, view1));

            bottomSheetDialog.show();
        }
        return ToolsWiFiApplication.wifiManager.isWifiEnabled();
    }

    private void initViews(View view) {
        wifiToggle = view.findViewById(R.id.toggle_wifi);
        statusText = view.findViewById(R.id.tv_status);
        downloadText = view.findViewById(R.id.tv_download);
        uploadText = view.findViewById(R.id.tv_upload);

        // Cancels any earlier timer so that repeated view creation does not leave two timers
        // driving measurement.
        if(refreshTimer!=null) refreshTimer.cancel();
        refreshTimer = new Timer();
        // Uses TrafficType.ALL with this fragment as the listener, so measurements come back
        // through onSpeedChanged.
        trafficMeasurer = new TrafficSpeedMeasurer(TrafficSpeedMeasurer.TrafficType.ALL,this);

        // Starts now and repeats every 500 ms. TimerTask runs on a background thread, so each tick
        // posts the measurement to the UI thread. Because each tick calls requireActivity, the
        // timer has to be cancelled before the fragment detaches.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            private void updateTraffic() {
                trafficMeasurer.measureTraffic(context);
            }

            @Override
            public void run() {
                requireActivity().runOnUiThread(() -> updateTraffic());
            }
        },0,500);


        // Either a fine or a coarse location grant is enough here, unlike
        // requestLocationPermission, which checks only fine location.
        if(new Prefs(context).shouldFetchWifiInfo()) {
            // Wi-Fi info is fetched only when a location permission is granted
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                AppUtils.fetchWifiInfo(context);
            }
        }

        // Fires both for user taps and for setChecked calls from updateWifiStatus.
        wifiToggle.setOnCheckedChangeListener((buttonView, isChecked) -> onWifiToggleChanged(buttonView, isChecked));

        view.findViewById(R.id.rl_wifi_list).setOnClickListener(view1 -> onWifiListClick(view1));

        view.findViewById(R.id.rl_wifi_password).setOnClickListener(view1 -> onPasswordClick(view1));

        view.findViewById(R.id.rl_connected_devices).setOnClickListener(view1 -> onDevicesClick(view1));

        view.findViewById(R.id.rl_wifi_signal).setOnClickListener(view1 -> onSignalClick(view1));
    }

    /**
     * Finds the sheet view by the Material library's id; if it is absent, the default background
     * and state stay.
     */
    private static void setupBottomSheet(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;

        FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.drawable.bg_bottom_sheet);
            BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Refreshes the status before closing. While Wi-Fi is still off, this unchecks the toggle the
     * user checked to open the sheet, and the toggleWifi call it triggers does nothing.
     */
    private void onWifiSheetCancel(Context context, BottomSheetDialog bottomSheetDialog, View view) {
        updateWifiStatus(context);
        bottomSheetDialog.dismiss();
    }

    /**
     * From API 29 it opens Wi-Fi settings with the caller's request code and closes the sheet.
     * Below 29 it enables Wi-Fi directly and leaves the sheet open.
     */
    private void onWifiSettingsClick(int requestCode, BottomSheetDialog bottomSheetDialog, View view) {
        if(Build.VERSION.SDK_INT>=29) {
            AppOpenAdsHandler.canShowAppOpenAd = false;
            Intent panelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(panelIntent, requestCode);
            bottomSheetDialog.dismiss();
        }
        else ToolsWiFiApplication.wifiManager.setWifiEnabled(true);
    }

    /**
     * Checking the toggle asks for Wi-Fi through ensureWifiEnabled with code 100; unchecking it
     * goes to toggleWifi.
     */
    private void onWifiToggleChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            ensureWifiEnabled(context,100);
        } else {
            toggleWifi();
        }
    }

    /**
     * When Wi-Fi is already on, opens the system Wi-Fi picker with code 1008 and blocks the
     * app-open ad first. Otherwise code 101 lets onActivityResult open the picker after settings.
     */
    private void onWifiListClick(View view1) {
        AppAnalyticsKt.logEvent(context,"FIREBASE_HOME_WIFI_LIST");

        if(AppUtils.canUseWifiTools(context) && ensureWifiEnabled(context,101)) {
            AppOpenAdsHandler.canShowAppOpenAd = false;
            startActivityForResult(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK),1008);
        }
    }

    private void onPasswordClick(View view1) {
        AppAnalyticsKt.logEvent(context,"FIREBASE_HOME_WIFI_PASSWORD");

        // Uses the same gate as the list tap, with code 102. The interstitial is shown only on
        // this direct path, not when onActivityResult opens the tool.
        if(AppUtils.canUseWifiTools(context) && ensureWifiEnabled(context,102)) {
            startActivity(new Intent(context, KeyActivity.class));
            showInterstitialAd();
        }
    }

    private void onDevicesClick(View view1) {
        AppAnalyticsKt.logEvent(context,"FIREBASE_HOME_WIFI_CONNECTED_DEVICE");

        // Same gate and flow as the password tap, with code 103 for the device scanner.
        if(AppUtils.canUseWifiTools(context) && ensureWifiEnabled(context,103)) {
            startActivity(new Intent(context, WifiScannerActivity.class));
            showInterstitialAd();
        }
    }

    private void onSignalClick(View view1) {
        AppAnalyticsKt.logEvent(context,"FIREBASE_HOME_WIFI_SIGNAL");

        // Same gate and flow as the password tap, with code 104 for the IP info screen.
        if(AppUtils.canUseWifiTools(context) && ensureWifiEnabled(context,104)) {
            startActivity(new Intent(context, IpInfoActivity.class));
            showInterstitialAd();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*
        * 100 - On click toggle button
        * 101 - On click Wi-Fi list item
        * 102 - On click password
        * 103 - On click device
        * 104 - On click signal
        * */
        WifiManager manager = ToolsWiFiApplication.wifiManager;
        // Each case reopens its tool only if Wi-Fi is now on. Any other code, including 100 and
        // 1008, matches no case and does nothing.
        if(manager!=null) {
            switch(requestCode) {
                case 101:
                    if(manager.isWifiEnabled()) {
                        startActivityForResult(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK),1008);
                    }
                    break;
                case 102:
                    if(manager.isWifiEnabled())
                        startActivity(new Intent(context, KeyActivity.class));
                    break;
                case 103:
                    if(manager.isWifiEnabled())
                        startActivity(new Intent(context, WifiScannerActivity.class));
                    break;
                case 104:
                    if(manager.isWifiEnabled()) {
                        startActivity(new Intent(context, IpInfoActivity.class));
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Keeps the first Context received, so later attaches do not replace the one the receiver
        // was registered on.
        if(this.context==null) this.context = context;

        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters on the same context used in onViewCreated; the measurer is stopped with that
        // same context.
        context.unregisterReceiver(wifiReceiver);
        if(refreshTimer!=null) refreshTimer.cancel();
        trafficMeasurer.stop(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode==locationRequestCode) {
            // Only the first result, fine location, decides. If it is missing or denied, the
            // rationale dialog is shown.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                showPermissionRationale(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE});
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the status each time the fragment resumes, including on return from Wi-Fi
        // settings.
        updateWifiStatus(context);
    }

    @Override
    public void onSpeedChanged(double uploadSpeed, double downloadSpeed) {
        // Speeds are rounded to whole numbers before formatting.
        downloadText.setText(TrafficUtils.Companion.formatBytes(Math.round(downloadSpeed),false));
        uploadText.setText(TrafficUtils.Companion.formatBytes(Math.round(uploadSpeed),false));
    }

    private void showPermissionRationale(@NonNull String[] permissions) {
        String content;
        // When hasAnyPermission is false, the system would show no rationale for any of these
        // permissions, so the dialog points to app settings. Otherwise it explains the need and
        // asks again.
        if(!hasAnyPermission(permissions)) {
            content = getResources().getString(R.string.permission_settings_message);
        } else {
            content = getResources().getString(R.string.permission_rationale_message);
        }
        showDialog(content, "Grant", "Deny", new BaseFragment.ADialogClicked() {
            @Override
            public void onPositive(DialogInterface dialog) {
                // Rechecked at click time. False opens this app's details page in system settings
                // through a package: URI; true repeats the permission request.
                if(!hasAnyPermission(permissions)){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",context.getPackageName(),null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    requestLocationPermission();
                }

                if(dialog!=null) dialog.dismiss();
            }

            @Override
            public void onNegative(DialogInterface dialog) {

                if(dialog!=null) dialog.dismiss();
            }
        });
    }
}
