/*
 * Shows one network device's name, MAC and IP address as three lines of text. start puts the
 * values into the intent under the keys "device", "mac" and "address", and onCreate reads them
 * back by the same keys, so the two must change together.
 */
package com.tools.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tools.wifi.R;

/** One device of the Wi-Fi network: its name, MAC and IP address. */
public class DeviceDetailsActivity extends AppCompatActivity {

    public static void start(Context context, String device, String mac, String address) {
        Intent intent = new Intent(context, DeviceDetailsActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("mac", mac);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info);
        setTitle(R.string.wifi_devices);
        // An extra that was never put reads as null, and getString then formats it as the text
        // "null".
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_info)).setText(
                getString(R.string.wifi_info_device, intent.getStringExtra("device")) + "\n"
                        + getString(R.string.wifi_info_mac, intent.getStringExtra("mac")) + "\n"
                        + getString(R.string.wifi_info_ip, intent.getStringExtra("address")));
    }
}
