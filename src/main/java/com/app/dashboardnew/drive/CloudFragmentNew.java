/*
 * Shows the cloud account panel: a title, a message line, an empty-state line and an account
 * thumbnail, plus three tappable rows that either forward to the hosting CloudBaseActivityNew or
 * load SharedFilesFragmentNew beneath the panel. The host drives it through showMessage,
 * showSignedOut and showThumbnail. showMessage also swaps in the shared-files list, while
 * showSignedOut resets the views and removes that list. When the view is created it wires the row
 * clicks and attaches an ad view. It also starts sign-in for ShowFragmentToolsActivity hosts and
 * fills in the account details if the host is already signed in.
 */
package com.app.dashboardnew.drive;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.fragments.BaseFragment;
import com.app.dashboardnew.activity.ShowFragmentToolsActivity;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;

public class CloudFragmentNew extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so one flag covers every instance of this fragment and outlives view recreation;
     * while it is true, every row tap is ignored.
     */
    public static boolean clicksLocked = false;

    private RelativeLayout syncLayout;
    private RelativeLayout retryLayout;
    private RelativeLayout sharedFilesLayout;
    private TextView titleText;
    private TextView messageText;
    private TextView emptyStateText;
    private ImageView thumbnailView;
    private LinearLayout adContainer;
    /**
     * Set by showMessage and reset in onCreateView, so onViewCreated fills in the account details
     * only if no message has been shown since the view was inflated.
     */
    private boolean messageShown;

    public CloudFragmentNew() {
    }

    /**
     * Stores the section number in the arguments bundle under the key section_number; nothing in
     * this class reads it back.
     */
    public static CloudFragmentNew newInstance(final int sectionNumber) {
        CloudFragmentNew fragment = new CloudFragmentNew();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes whatever fragment sits under the same container id that showSharedFiles replaces
     * into, using a plain commit. The cast assumes that fragment is a SharedFilesFragmentNew. Does
     * nothing while detached from an activity.
     */
    private void removeSharedFilesFragment() {
        if (getActivity() != null) {
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            SharedFilesFragmentNew sharedFilesFragment = (SharedFilesFragmentNew) fragmentManager.findFragmentById(R.id.Z0);
            if (sharedFilesFragment != null) {
                fragmentManager.beginTransaction().remove(sharedFilesFragment).commit();
            }
        }
    }

    /**
     * Only usable after onViewCreated has bound thumbnailView.
     */
    public void showThumbnail(Bitmap thumbnail) {
        thumbnailView.setImageBitmap(thumbnail);
    }

    public void showMessage(String message, String title) {
        messageShown = true;
        // A null or empty title falls back to the R.string.g0 resource, so the title line is never
        // left blank.
        this.titleText.setText(TextUtils.isEmpty(title) ? getString(R.string.g0) : title);
        this.messageText.setText(message);
        this.messageText.setVisibility(View.VISIBLE);
        this.emptyStateText.setVisibility(View.GONE);
        // Each call puts a fresh SharedFilesFragmentNew in the container, and that fragment starts
        // its own Drive query when its view is created.
        showSharedFiles();
    }

    public void showSignedOut() {
        this.titleText.setText(getString(R.string.e0));
        this.messageText.setText("");
        this.messageText.setVisibility(View.GONE);
        this.emptyStateText.setVisibility(View.VISIBLE);
        this.thumbnailView.setImageResource(R.drawable.o);
        // Drops the shared-files list so no other account's files stay visible after sign-out.
        removeSharedFilesFragment();
    }

    public void showSharedFiles() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).replaceFragment(new SharedFilesFragmentNew(), false, R.id.Z0);
        }
    }

    @Override
    public void onClick(View view) {
        // Checked before reading the view id, so no row reacts while the flag is set, including
        // the shared-files row.
        if (clicksLocked) {
            return;
        }
        int id = view.getId();
        if (id == R.id.P3) {
            CloudBaseActivityNew activity = (CloudBaseActivityNew) getActivity();
            if (activity != null) {
                activity.onCloudButtonClick();
            }
        } else if (id == R.id.K3) {
            if (getActivity() != null) {
                ((CloudBaseActivityNew) getActivity()).findBackupFolder(false);
            }
        } else if (id == R.id.O3) {
            showSharedFiles();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset before onViewCreated runs, so a recreated view fills in the account details again.
        messageShown = false;
        return inflater.inflate(R.layout.H, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        syncLayout = (RelativeLayout) view.findViewById(R.id.P3);
        retryLayout = (RelativeLayout) view.findViewById(R.id.K3);
        sharedFilesLayout = (RelativeLayout) view.findViewById(R.id.O3);
        thumbnailView = (ImageView) view.findViewById(R.id.u1);
        messageText = (TextView) view.findViewById(R.id.T4);
        emptyStateText = (TextView) view.findViewById(R.id.N4);
        titleText = (TextView) view.findViewById(R.id.U4);

        syncLayout.setOnClickListener(this);
        retryLayout.setOnClickListener(this);
        sharedFilesLayout.setOnClickListener(this);

        final CloudBaseActivityNew activity = (CloudBaseActivityNew) getActivity();
        adContainer = (LinearLayout) view.findViewById(R.id.i);
        addActivityView(adContainer, EngineAnalyticsConstant.Companion.getNotificationOpenEvent());

        // Only ShowFragmentToolsActivity hosts start sign-in from here, and they do so before the
        // isSignedIn check below.
        if (activity instanceof ShowFragmentToolsActivity) {
            activity.signIn();
        }
        // The display name becomes the title and the email the message. Going through showMessage
        // sets messageShown and loads the shared-files list. An account image, when present,
        // replaces the thumbnail.
        if (activity != null && !messageShown && activity.isSignedIn()) {
            showMessage(activity.getEmail2(), activity.getDisplayName2());
            Bitmap accountImage = activity.getAccountImage();
            if (accountImage != null) {
                thumbnailView.setImageBitmap(accountImage);
            }
        }
        // When the activity was launched with the NOTI extra set to true, the launch is passed to
        // the ad handler with the same notification-open event used for the ad view.
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("NOTI", false)) {
            AHandler.getInstance().handleNotificationLaunch(getActivity(), EngineAnalyticsConstant.Companion.getNotificationOpenEvent());
        }
    }
}
