package com.tools.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tools.wifi.R;
import com.tools.wifi.utils.AppUtils;

import java.util.List;

/**
 * The key of the Wi-Fi network the phone is connected to: its name, access point and the kind of
 * key it takes (WEP, WPA2 or none), as its scan result tells. Android does not hand apps the saved
 * password itself. Opened from the Wi-Fi list, it shows the network chosen there instead.
 */
public class KeyActivity extends AppCompatActivity {
    private static final String EXTRA_SCAN_RESULT = "scan_result";

    /** Opens the key screen of results[position]; type tells the list it comes from (1: the Wi-Fi list). */
    public static void launch(Context context, int type, List<ScanResult> results, int position) {
        // position must lie inside results, or get throws. The chosen ScanResult travels as a
        // Parcelable extra.
        context.startActivity(new Intent(context, KeyActivity.class).putExtra(EXTRA_SCAN_RESULT, results.get(position)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info);
        setTitle(R.string.wifi_password);
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String ssid = AppUtils.getWifiName(this);
        String text;
        ScanResult chosen = getIntent().getParcelableExtra(EXTRA_SCAN_RESULT);
        // A network passed in from the list wins over the current connection.
        if (chosen != null) {
            text = getString(R.string.wifi_info_network, chosen.SSID) + "\n"
                    + getString(R.string.wifi_info_bssid, chosen.BSSID) + "\n"
                    + getString(R.string.wifi_info_security, security(chosen.capabilities));
        } else if (ssid == null) {
            text = getString(R.string.not_connected);
        } else {
            String security = getString(R.string.wifi_security_unknown);
            for (ScanResult result : manager.getScanResults()) {
                // Access points match by BSSID in any letter case. A null BSSID on either side
                // never matches, and the last match in the scan wins.
                if (result.BSSID != null && result.BSSID.equalsIgnoreCase(info.getBSSID())) {
                    security = security(result.capabilities);
                }
            }
            text = getString(R.string.wifi_info_network, ssid) + "\n"
                    + getString(R.string.wifi_info_bssid, info.getBSSID()) + "\n"
                    + getString(R.string.wifi_info_security, security);
        }
        ((TextView) findViewById(R.id.tv_info)).setText(text);
    }

    /** The same reading of a scan result's capabilities as the Wi-Fi list rows. */
    static String security(String capabilities) {
        // Null capabilities read as open. WEP is tested first, and any WPA flavour shows as WPA2:
        // "[WPA2-PSK-CCMP][ESS]" gives WPA2, and "[ESS]" gives OPEN.
        String caps = capabilities == null ? "" : capabilities.toUpperCase();
        if (caps.contains("WEP")) {
            return "WEP";
        }
        return caps.contains("WPA") ? "WPA2" : "OPEN";
    }
}
