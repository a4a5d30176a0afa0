package com.tools.wifi.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.wifi.R;
import com.tools.wifi.adapter.WiFiAdapter;

import java.util.ArrayList;
import java.util.List;

import engine.app.adshandler.AHandler;

/**
 * The Wi-Fi networks of the last scan, by name; a tap on one opens its key screen.
 */
public class WifiListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        setTitle(R.string.wifi_list);
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scans = manager.getScanResults();
        // getScanResults may return null. The copy gives the adapter a list of its own that is
        // never null.
        List<ScanResult> results = scans == null ? new ArrayList<>() : new ArrayList<>(scans);
        RecyclerView list = findViewById(R.id.rv_wifi);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new WiFiAdapter(this, results));
        // The empty-state text shows only when the scan found no network.
        findViewById(R.id.tv_wifi_empty).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Shows a full-screen ad as the user goes on to a network's key. */
    public void loadAd() {
        // Not forced, so the pacing between full-screen ads applies.
        AHandler.getInstance().showFullAds(this, false);
    }
}
