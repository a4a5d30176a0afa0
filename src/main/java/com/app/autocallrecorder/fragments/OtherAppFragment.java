/*
 * Shows a full-screen dialog listing the installed apps that OtherAppHelper.scanOtherRecordingApps
 * reports, each row with its label, icon, a launch button and an uninstall button. A button tap
 * travels from the row holder to the adapter through static dispatch helpers, then back to the
 * fragment through launchAppAt or uninstallAppAt, where the position indexes the apps list the
 * fragment shares with the adapter. The scan reruns on every onResume, so the list is rebuilt
 * after the user returns from the system uninstall screen. An empty or null scan result shows a
 * toast and closes the dialog.
 */
package com.app.autocallrecorder.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.utils.OtherAppHelper;

import java.util.List;

public class OtherAppFragment extends DialogFragment {

    /**
     * Replaced on each scan; the adapter holds the same list, so an adapter position also indexes
     * this field.
     */
    List<ApplicationInfo> apps;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout resultsLayout;

    public static OtherAppFragment newInstance() {
        return new OtherAppFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.N, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupRecyclerView();
    }


    @Override
    public void onStart() {
        // The dialog window exists by onStart, so it can be stretched to full screen here with a
        // transparent background behind the layout.
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("OtherAppFragment", "Test onResume recording..");
        // Rescanning on each resume makes an app removed through the uninstall screen drop out of
        // the list once the dialog comes back.
        loadApps();
    }

    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The decoration is added once per created view, since setupRecyclerView runs only from
        // onViewCreated.
        recyclerView.addItemDecoration(new DashBoardRecordingFragment.VerticalSpaceItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.a)));
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.Q2);
        progressBar = (ProgressBar) view.findViewById(R.id.a3);
        resultsLayout = (LinearLayout) view.findViewById(R.id.Q1);
    }


    private void loadApps() {
        OtherAppHelper.scanOtherRecordingApps(getContext(), new OtherAppHelper.OtherAppScanListener() {
            @Override
            public void onAppsFound(List<ApplicationInfo> appList) {
                apps = appList;
                // A fresh adapter is set on every result, even an empty one, so an empty scan
                // clears the old rows.
                recyclerView.setAdapter(new OtherAppAdapter(OtherAppFragment.this, apps));
                if (apps == null || apps.size() == 0) {
                    // If the fragment is already detached, getContext returns null and the
                    // resource lookup throws; that exception, or any from dismiss, is caught and
                    // printed.
                    try {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.b1), Toast.LENGTH_LONG).show();
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-empty result the results area is shown and the progress bar hidden;
                    // both are null-checked in case the views were not found.
                    if (resultsLayout != null) {
                        resultsLayout.setVisibility(View.VISIBLE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                }
            }
        });
    }


    /**
     * Returns without action when the list is missing, the position is at or past its end, or no
     * context is available. A package with no launcher activity gets a null intent and nothing
     * starts.
     */
    private void launchApp(int position) {
        if (apps != null && position < apps.size()) {
            Context context = getContext();
            if (context == null) return;

            PackageManager manager = context.getPackageManager();
            if (manager == null) return;

            Intent launchIntent = manager.getLaunchIntentForPackage(apps.get(position).packageName);

            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        }
    }


    /**
     * Builds a "package:" URI for the row's package and sends ACTION_DELETE, which asks the system
     * to uninstall it.
     */
    private void uninstallApp(int position) {

        if (apps != null && position < apps.size()) {
            Context context = getContext();
            if (context == null) return;

            Uri packageURI = Uri.parse("package:" + apps.get(position).packageName);
            Intent uninstallIntent =
                    new Intent(Intent.ACTION_DELETE, packageURI);
            // Started from the context rather than the fragment, so no result comes back here; the
            // rescan in onResume picks up the change.
            context.startActivity(uninstallIntent);
        }
    }


    /**
     * Holds the same list the fragment stores and a reference to the fragment, so row buttons can
     * call back into it.
     */
    private static class OtherAppAdapter extends RecyclerView.Adapter {

        private final List<ApplicationInfo> apps;
        private final OtherAppFragment fragment;
        /**
         * Created from the first parent's context and reused for every later row.
         */
        private LayoutInflater inflater;

        private OtherAppAdapter(OtherAppFragment fragment, List<ApplicationInfo> apps) {
            this.apps = apps;
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows instead of failing.
            return apps == null ? 0 : apps.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates ItemViewHolder instances, so every row is bound
            // here.
            if (holder instanceof ItemViewHolder)
                ((ItemViewHolder) holder).bind(apps.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (inflater == null)
                inflater = LayoutInflater.from(parent.getContext());
            View item = inflater.inflate(R.layout.j0, parent, false);
            return new ItemViewHolder(this, item);
        }

        private void launchApp(int position) {
            if (fragment != null)
                OtherAppFragment.launchAppAt(fragment, position);
        }

        private void uninstallApp(int position) {
            if (fragment != null)
                OtherAppFragment.uninstallAppAt(fragment, position);
        }
        /**
         * Both buttons share this listener and are told apart by view id.
         */
        static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView iconView;
            private TextView labelView;
            private Button uninstallButton;
            private Button launchButton;
            private final OtherAppAdapter adapter;

            public ItemViewHolder(OtherAppAdapter adapter, View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.p);
                labelView = (TextView) itemView.findViewById(R.id.q);
                uninstallButton = (Button) itemView.findViewById(R.id.d0);
                launchButton = (Button) itemView.findViewById(R.id.U);
                uninstallButton.setOnClickListener(this);
                launchButton.setOnClickListener(this);
                this.adapter = adapter;
            }

            void bind(ApplicationInfo info) {
                Context context = iconView.getContext();
                // Label and icon are loaded from the PackageManager on every bind, with nothing
                // cached between binds.
                String name = info.loadLabel(context.getPackageManager()).toString();
                Drawable icon = info.loadIcon(context.getPackageManager());
                iconView.setImageDrawable(icon);
                labelView.setText(name);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the row's current position at tap time rather than the
                // position it was bound at.
                int id = v.getId();
                if (id == R.id.d0) {
                    if (adapter != null)
                        OtherAppAdapter.dispatchUninstall(adapter, getAdapterPosition());
                } else if (id == R.id.U) {
                    if (adapter != null)
                        OtherAppAdapter.dispatchLaunch(adapter, getAdapterPosition());
                }
            }
        }

        /**
         * Static helpers let the nested holder reach the adapter's private methods, as launchAppAt
         * and uninstallAppAt do for the fragment.
         */
        static void dispatchLaunch(OtherAppAdapter adapter, int position) {
            adapter.launchApp(position);
        }

        static void dispatchUninstall(OtherAppAdapter adapter, int position) {
            adapter.uninstallApp(position);
        }
    }

    static void uninstallAppAt(OtherAppFragment fragment, int position) {
        fragment.uninstallApp(position);
    }

    static void launchAppAt(OtherAppFragment fragment, int position) {
        fragment.launchApp(position);
    }
}
