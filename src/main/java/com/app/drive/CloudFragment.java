/*
 * Shows a cloud account card with three clickable rows, and puts a SharedFilesFragment in
 * container Z0 below it. onViewCreated binds the views. When the host is a ShowFragmentActivity,
 * it starts sign-in. When the host reports a signed-in account, it fills the card through
 * showFileInfo, which also opens the file list. showEmptyState reverts the card and then looks up
 * that child fragment. Row taps are handed to the host CloudBaseActivity unless the static
 * suppressClicks flag is set.
 */
package com.app.drive;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.activities.ShowFragmentActivity;
import com.app.autocallrecorder.fragments.BaseFragment;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;

public class CloudFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout syncLayout;
    private RelativeLayout filesLayout;
    private RelativeLayout uploadLayout;
    /**
     * Set once account info has been shown in the current view. Cleared when the view is
     * recreated, so onViewCreated fills the new card.
     */
    private boolean hasLoaded;
    private ImageView thumbnailView;
    private TextView emptyText;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout contentLayout;

    /**
     * Stores sectionNumber in the arguments under "section_number" and returns the fragment
     * unattached.
     */
    public static CloudFragment newInstance(int sectionNumber) {
        CloudFragment fragment = new CloudFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so one value covers every CloudFragment; while true, onClick returns before looking
     * at which row was tapped.
     */
    public static boolean suppressClicks = false;

    /**
     * Does nothing when the fragment has no activity or when no SharedFilesFragment is found in
     * Z0; the cast assumes Z0 holds that type.
     */
    private void removeSharedFilesFragment() {
        AppCompatActivity baseActivity = (AppCompatActivity) getActivity();
        if (baseActivity != null) {
            FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
            SharedFilesFragment sharedFilesFragment = ((SharedFilesFragment) fragmentManager.findFragmentById(R.id.Z0));
            if (sharedFilesFragment != null) {
                fragmentManager.q().r(sharedFilesFragment).i();
            }
        }
    }

    /**
     * Needs onViewCreated to have run first, because thumbnailView is only assigned there.
     */
    public void setPreviewBitmap(Bitmap thumbnailImage) {
        thumbnailView.setImageBitmap(thumbnailImage);
    }

    /**
     * A null or empty fileName falls back to string g0, so showFileInfo("a@b", "") shows "a@b" as
     * the title and the g0 text as the subtitle; each call ends by putting a new
     * SharedFilesFragment in Z0.
     */
    public void showFileInfo(String name, String fileName) {
        hasLoaded = true;
        subtitleText.setText(TextUtils.isEmpty(fileName) ? getString(R.string.g0) : fileName);
        titleText.setText(name);
        titleText.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        openSharedFiles();
    }

    /**
     * Skipped while detached; otherwise the host, which must be a BaseActivity, gets a new list
     * fragment for Z0 with false passed through unchanged.
     */
    public void openSharedFiles() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).replaceFragment(new SharedFilesFragment(), false, R.id.Z0);
        }
    }

    /**
     * Undoes showFileInfo: it sets subtitle e0, hides and clears the title, shows emptyText and
     * resets the thumbnail to drawable o; hasLoaded is left as it is.
     */
    public void showEmptyState() {
        subtitleText.setText(getString(R.string.e0));
        titleText.setText("");
        titleText.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        thumbnailView.setImageResource(R.drawable.o);
        removeSharedFilesFragment();
    }

    @Override
    public void onClick(View v) {
        if (suppressClicks)
            return;
        switch (v.getId()) {
            // P3 is the syncLayout row; the host call is skipped when the fragment is detached.
            case R.id.P3:
                CloudBaseActivity baseActivity = ((CloudBaseActivity) getActivity());
                if (baseActivity != null) {
                    baseActivity.toggleAccount();
                }
                break;
            // O3 is the filesLayout row.
            case R.id.O3: {
                openSharedFiles();
                break;
            }
            // K3 is the uploadLayout row; false is passed through to the host unchanged.
            case R.id.K3: {
                if (getActivity() != null) {
                    ((CloudBaseActivity) getActivity()).findBackupFolder(false);
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.H, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        syncLayout = view.findViewById(R.id.P3);
        uploadLayout = view.findViewById(R.id.K3);
        filesLayout = view.findViewById(R.id.O3);
        thumbnailView = view.findViewById(R.id.u1);
        titleText = view.findViewById(R.id.T4);
        emptyText = view.findViewById(R.id.N4);
        subtitleText = view.findViewById(R.id.U4);
        // All three rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        syncLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        filesLayout.setOnClickListener(this);
        contentLayout = (LinearLayout) view.findViewById(R.id.i);

        final CloudBaseActivity activity = (CloudBaseActivity) getActivity();
        // The cast on the line above assumes the host is a CloudBaseActivity; sign-in is started
        // only for the ShowFragmentActivity host.
        if (activity instanceof ShowFragmentActivity) {
            activity.startSignIn();
        }
        hasLoaded = false;
        // The account card is filled once per created view. The account image replaces
        // the thumbnail only when one exists.
        if (activity != null && !hasLoaded && activity.isSignedIn()) {
            // The email goes in as the title and the display name as the subtitle, so an account
            // without a display name shows the g0 text; an account image then replaces whatever
            // thumbnail the card had.
            showFileInfo(activity.getAccountEmail(), activity.getAccountDisplayName());
            Bitmap accountImage = activity.getAccountImage();
            if (accountImage != null) {
                thumbnailView.setImageBitmap(accountImage);
            }
        }
        // Only a launch intent whose boolean extra "NOTI" is true (default false) reports the
        // notification-open event to AHandler.
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("NOTI", false)) {
            AHandler.getInstance().handleNotificationLaunch(getActivity(), EngineAnalyticsConstant.Companion.getNotificationOpenEvent());
        }
    }
}
