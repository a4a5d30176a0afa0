package com.tools.wifi.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import com.galrifen.callerid.services.NotificationInstallService;
import com.tools.wifi.services.TrafficStatusService;

/**
 * Network state for the Wi-Fi tools, and the switch that starts and stops the tools' service.
 */
public class AppUtils {

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the connectivity service is unavailable, which callers read as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** The SSID of the current Wi-Fi connection without its quotes, or null when there is none. */
    public static String getWifiName(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // WifiManager reports UNKNOWN_SSID when not connected or when location access is missing.
        // Both cases become null here.
        if (ssid == null || ssid.isEmpty() || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return null;
        }
        // Android wraps UTF-8 SSIDs in double quotes. Every double quote is removed, so "\"Home\""
        // becomes Home.
        return ssid.replace("\"", "");
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileDataConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The gateway that DHCP handed to the Wi-Fi connection, as a dotted IPv4 address. */
    public static String getGatewayIp(Context context) {
        // A gateway of 0, meaning no DHCP lease, formats as 0.0.0.0.
        return formatIp(wifiManager(context).getDhcpInfo().gateway);
    }

    /** WifiManager keeps IPv4 addresses as little-endian ints. */
    public static String formatIp(int ip) {
        // Lowest byte first: 0x0101A8C0 gives 192.168.1.1. The mask after each shift drops the
        // sign bits, so negative ints format correctly too.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** Starts a Wi-Fi scan, so the tool pages read fresh scan results. */
    public static void fetchWifiInfo(Context context) {
        // Results arrive later, so a page that opens first reads the previous scan.
        wifiManager(context).startScan();
    }

    /** The tools read the SSID and scan results, which Android gives only with location access. */
    public static boolean canUseWifiTools(Context context) {
        // Either fine or coarse location is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void enableTools(Context context) {
        // Both services start in the foreground, so each must post its notification soon after
        // starting.
        ContextCompat.startForegroundService(context, new Intent(context, TrafficStatusService.class));
        // The install notification is one of the tools: this service hears app installs while the app is closed.
        ContextCompat.startForegroundService(context, new Intent(context, NotificationInstallService.class));
    }

    public static void disableTools(Context context) {
        // Stops the same two services that enableTools starts.
        context.stopService(new Intent(context, TrafficStatusService.class));
        context.stopService(new Intent(context, NotificationInstallService.class));
    }
}
