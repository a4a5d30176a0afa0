/*
 * Shows per-app usage totals as a sorted list and a bar chart, behind two permission gates: the
 * phone-state permission and usage access. onViewCreated binds the views and configures the chart
 * once. onResume rebuilds the period spinner and calls updateUsageAccessState, which either shows
 * the permission panel or asks Monitor to load period 0. Before each load the fragment sets itself
 * as Monitor's view, and its onUsageDataLoaded sorts incoming data and feeds both the adapter and
 * the chart. Request code 171 links the phone-permission requests to onRequestPermissionsResult.
 */
package com.galrifen.callerid.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.galrifen.callerid.R;
import com.galrifen.callerid.appusages.AppData;
import com.galrifen.callerid.appusages.AppUsesAdapter;
import com.galrifen.callerid.appusages.AppUtils;
import com.galrifen.callerid.appusages.Monitor;
import com.galrifen.callerid.appusages.UsageContracts;
import com.galrifen.callerid.utils.MyAxisValueFormatter;
import com.galrifen.callerid.utils.PermissionUtils;
import com.galrifen.callerid.utils.UpdateUtils;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.openads.AppOpenAdsHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUseFragment extends BaseFragment implements UsageContracts.View, AdapterView.OnItemSelectedListener {

    private RecyclerView recyclerView;
    private TextView emptyText;

    private AppUsesAdapter adapter;
    /**
     * Spinner index of the last chosen period; handed to the adapter with every non-empty data
     * set.
     */
    private int selectedPosition;

    private BarChart barChart;

    private CardView cardView;
    private RelativeLayout usageLayout;
    private RelativeLayout permissionLayout;
    private Button grantButton;

    private Spinner spinner;
    private ProgressBar progressBar;

    /**
     * Sets the chart's fixed look once, with no description, legend or grid, x labels at the
     * bottom and a 1500 ms rise animation; data arrives later through populateChart.
     */
    private void setupChart() {
        Description description = barChart.getDescription();
        description.setEnabled(false);

        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);

        // Adds padding on the left and bottom edges only.
        barChart.setExtraOffsets(2f, 0, 0f, 10f);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        barChart.getAxisLeft().setDrawGridLines(false);

        barChart.animateY(1500);

        Legend l = barChart.getLegend();
        l.setEnabled(false);

        YAxis leftAxis = barChart.getAxisLeft();

        YAxis rightAxis = barChart.getAxisRight();
        // The right axis keeps its line but draws no labels; only the left axis shows values,
        // formatted by MyAxisValueFormatter.
        rightAxis.setDrawLabels(false);

        leftAxis.setValueFormatter(new MyAxisValueFormatter());
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.emptyText);
        cardView = view.findViewById(R.id.parent);

        // The adapter starts empty and is filled only by updateData when a non-empty load arrives.
        adapter = new AppUsesAdapter(getContext());

        spinner = view.findViewById(R.id.spinner);
        progressBar = view.findViewById(R.id.progress_bar);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        usageLayout = view.findViewById(R.id.usageLayout);
        permissionLayout = view.findViewById(R.id.permissionLayout);
        grantButton = view.findViewById(R.id.grantButton);

        barChart = view.findViewById(R.id.chart1);

        // Chart setup runs after barChart is looked up, since setupChart uses it directly.
        setupChart();
    }

    /**
     * Builds one bar per app, with x as the list index and height as its total; with data already
     * sorted, totals 900, 300 and 50 give bars at x 0, 1 and 2, tallest leftmost.
     */
    private void populateChart(List<AppData> usages) {
        ArrayList<BarEntry> vals1 = new ArrayList<>();

        for (int i = 0; i < usages.size(); i++) {
            vals1.add(new BarEntry(i, usages.get(i).total));
        }

        BarDataSet set1;

        set1 = new BarDataSet(vals1, "Uses Data");
        set1.setColors(UpdateUtils.CHART_COLORS);
        set1.setDrawValues(false);

        BarData data = new BarData(set1);
        // Each bar fills half of its one-unit x slot; setFitBars pads the x range so the first and
        // last bars are drawn whole.
        data.setBarWidth(0.5f);
        barChart.setData(data);

        barChart.setFitBars(true);
        // Touch, drag and scaling are turned off, so the chart is display-only.
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);

        barChart.invalidate();
    }

    @Override
    public void onUsageDataLoaded(List<AppData> data, long total, int position) {
        if (data.size() > 0) {
            Collections.sort(data, (o1, o2) -> compareByUsage(o1, o2));
            recyclerView.setVisibility(View.VISIBLE);
            adapter.updateData(data, total, selectedPosition);
            emptyText.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            populateChart(data);
        } else {
            // With no data, the progress bar is hidden here too, along with the list and chart
            // card, leaving only the empty text.
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Remembers the chosen period and reloads usage for that spinner index.
        selectedPosition = i;
        Monitor.getInstance().setView(this)
                .loadUsage(i);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 171 is the code this class passes to AppUtils.requestPhonePermissions.
            case 171:
                // Only the first result is checked, so a denial of the first requested permission
                // takes this branch whatever the others say.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    final String appName = getResources().getString(R.string.app_name);
                    String msg;
                    // When hasAnyPermission returns false, the message points to app settings and
                    // Grant opens the app details screen; otherwise Grant asks again with code
                    // 171.
                    if (!hasAnyPermission(permissions)) {
                        msg = getResources().getString(R.string.setting_permission_msg);
                    } else {
                        msg = getResources().getString(R.string.state_permission_msg);
                    }

                    showDialog(msg, "Grant", "Deny", new com.tools.wifi.fragment.BaseFragment.ADialogClicked() {

                        @SuppressLint("NewApi")
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            if (!hasAnyPermission(permissions)) {
                                // The app-open ad flag is turned off before every jump to system
                                // settings in this class.
                                AppOpenAdsHandler.canShowAppOpenAd = false;
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        getActivity().getPackageName(), null);
                                intent.setData(uri);
                                getActivity().startActivity(intent);
                            } else {
                                AppUtils.requestPhonePermissions(getActivity(), 171);
                            }

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });

                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        AppOpenAdsHandler.canShowAppOpenAd = false;
                        // Once the phone permission is granted the user is sent straight on to
                        // usage access, and 1000 ms later the permission activity is started with
                        // the usage access message.
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PermissionUtils.startPermissionActivity(getActivity(), getResources().getString(R.string.usage_access_msg));
                            }
                        }, 1000);
                    } catch (Exception e) {
                        // A failure to open the settings screen is only logged.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            // The spinner adapter and listener are set again on each resume, from the
            // battery_history_items strings, before the permission state is rechecked.
            ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                    R.layout.apptools_spinner_item,
                    getResources().getStringArray(R.array.battery_history_items));
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(this);
            updateUsageAccessState();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppAnalyticsKt.logEvent(getContext(), "Dashboard_AppUses");

        // Views are bound and the keyboard hidden before super.onViewCreated; the analytics event
        // is logged on every view creation.
        bindViews(view);
        hideKeyboard(requireActivity());
        super.onViewCreated(view, savedInstanceState);
    }

    public void updateUsageAccessState() {
        // The phone-state permission is checked first; usage access matters only once it is held.
        if (AppUtils.hasPhoneStatePermission(getActivity())) {
            spinner.setVisibility(View.VISIBLE);
            usageLayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);

            if (Monitor.hasUsagePermission()) {
                // With both permissions, the default period, index 0, is loaded at once.
                Monitor.getInstance().setView(this)
                        .loadUsage(0);
            } else {
                usageLayout.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.VISIBLE);

                spinner.setVisibility(View.GONE);
                // The Grant button's listener is replaced on each check, so it matches whichever
                // permission is missing now.
                grantButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AppOpenAdsHandler.canShowAppOpenAd = false;
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivity(intent);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PermissionUtils.startPermissionActivity(requireActivity(), getResources().getString(R.string.usage_access_msg));
                                }
                            }, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            spinner.setVisibility(View.GONE);
            usageLayout.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.VISIBLE);
            grantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks again at click time, since the permission may have been granted after
                    // the listener was set.
                    if (!AppUtils.hasPhoneStatePermission(getActivity())) {
                        AppUtils.requestPhonePermissions(getActivity(), 171);
                    }
                }
            });
        }
    }

    /**
     * Orders by total, largest first: for totals 5 and 9, comparing 9 to 5 is positive, so the app
     * with 5 sorts after the one with 9.
     */
    private static int compareByUsage(AppData o1, AppData o2) {
        return Long.valueOf(o2.total).compareTo(o1.total);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_app_use, container, false);
    }
}
