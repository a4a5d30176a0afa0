/*
 * Reads the current Wi-Fi connection once in onCreate and shows it as lines of text: network name,
 * signal in dBm and percent, link speed, IP and gateway. AppUtils supplies the unquoted SSID,
 * which chooses between these details and a not-connected message, and turns the little-endian
 * address ints into dotted IPv4 text.
 */
package com.tools.wifi.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tools.wifi.R;
import com.tools.wifi.utils.AppUtils;

/** Signal and addresses of the current Wi-Fi connection: strength, link speed, IP and gateway. */
public class IpInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info);
        setTitle(R.string.wifi_signal);
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String ssid = AppUtils.getWifiName(this);
        String text;
        // A null SSID, which includes Android's unknown SSID, shows only the not-connected text
        // and reads nothing else from the connection.
        if (ssid == null) {
            text = getString(R.string.not_connected);
        } else {
            // With 101 levels the RSSI maps to 0 through 100, so the level reads directly as a
            // percent.
            int percent = WifiManager.calculateSignalLevel(info.getRssi(), 101);
            text = getString(R.string.wifi_info_network, ssid) + "\n"
                    + getString(R.string.wifi_info_signal, info.getRssi(), percent) + "\n"
                    + getString(R.string.wifi_info_link_speed, info.getLinkSpeed()) + "\n"
                    + getString(R.string.wifi_info_ip, AppUtils.formatIp(info.getIpAddress())) + "\n"
                    + getString(R.string.wifi_info_gateway, AppUtils.getGatewayIp(this));
        }
        ((TextView) findViewById(R.id.tv_info)).setText(text);
    }
}
