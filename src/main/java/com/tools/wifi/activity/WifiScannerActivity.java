/*
 * Builds the list of devices on the current Wi-Fi network, passes each to saveScan and shows them
 * in a list. scan returns this phone first, then the gateway, then the other ARP entries. With no
 * Wi-Fi it returns an empty list, so nothing is saved or shown. The gateway's MAC also comes from
 * the ARP table and stays "N/A" when the table is unreadable or lacks the gateway.
 */
package com.tools.wifi.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.wifi.R;
import com.tools.wifi.adapter.ScannerAdapter;
import com.tools.wifi.database.MyDataBase;
import com.tools.wifi.model.WifiScan;
import com.tools.wifi.utils.AppUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The devices on the Wi-Fi network: this phone, the gateway, and the neighbours in the ARP table
 * (where the system lets apps read it). Each is kept in the scan database.
 */
public class WifiScannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_scanner);
        setTitle(R.string.wifi_devices);
        List<WifiScan> scans = scan();
        MyDataBase dataBase = new MyDataBase(this);
        for (WifiScan scan : scans) {
            dataBase.saveScan(scan);
        }
        RecyclerView list = findViewById(R.id.rv_devices);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ScannerAdapter(this, scans));
    }

    private List<WifiScan> scan() {
        List<WifiScan> scans = new ArrayList<>();
        if (AppUtils.getWifiName(this) == null) {
            return scans;
        }
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        scans.add(new WifiScan(Build.MODEL, info.getMacAddress(), AppUtils.formatIp(info.getIpAddress())));
        String gateway = AppUtils.getGatewayIp(this);
        String gatewayMac = "N/A";
        // /proc/net/arp: "IP address  HW type  Flags  HW address  Mask  Device"
        List<WifiScan> neighbours = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            // This first read drops the table's header row.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // Columns are split on runs of whitespace; index 0 is the IP address and index 3
                // the hardware address.
                String[] parts = line.trim().split("\\s+");
                // Rows with fewer than four columns or an all-zero hardware address are skipped,
                // so they appear neither as the gateway nor as a neighbour.
                if (parts.length < 4 || parts[3].equals("00:00:00:00:00:00")) {
                    continue;
                }
                // The gateway's row only fills gatewayMac, so the gateway is not listed a second
                // time as a neighbour.
                if (parts[0].equals(gateway)) {
                    gatewayMac = parts[3];
                } else {
                    neighbours.add(new WifiScan("N/A", parts[3], parts[0]));
                }
            }
        } catch (Exception e) {
            // not readable (Android 10 and later): only this phone and the gateway are known
        }
        // The gateway is added after the loop but ahead of the neighbours, so its row exists even
        // when the ARP file could not be read.
        scans.add(new WifiScan(getString(R.string.wifi_gateway), gatewayMac, gateway));
        scans.addAll(neighbours);
        return scans;
    }
}
