/*
 * Renders a menu page whose rows are the LinearLayout children of one container, and forwards the
 * id of any tapped row to the host activity through MoreAppFragmentListener.onTabSelected. The
 * public onMenuItemSelected turns such an id into an action, but nothing in this fragment calls
 * it. The header shows the signed-in account's name, email and picture taken from the host
 * activity, and resetContent restores the signed-out header. The host must implement
 * MoreAppFragmentListener and be a CloudBaseActivityNew, because onCreate and setupData cast it to
 * both.
 */
package com.app.autocallrecorder.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.callblocker.callblocking.BlockListView;
import com.app.autocallrecorder.interfaces.MoreAppFragmentListener;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.dashboardnew.drive.CloudBaseActivityNew;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.serviceprovider.Utils;

public class MoreAppFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreate by casting the host activity, so a host that does not implement the
     * interface fails there with a ClassCastException.
     */
    private MoreAppFragmentListener listener;

    private LinearLayout container;
    private ImageView icon;
    private TextView titleView, subtitleView;

    /**
     * Returns new instance of MoreAppFragment
     */
    public static MoreAppFragment newInstance() {
        return new MoreAppFragment();
    }

    @Override
    protected void initViews(View view) {
        container = (LinearLayout) view.findViewById(R.id.e2);
        icon = (ImageView) view.findViewById(R.id.u1);
        titleView = (TextView) view.findViewById(R.id.U4);
        subtitleView = (TextView) view.findViewById(R.id.T4);

        // From Android P on, the rows with ids N1 and v5 are hidden, though their click handlers
        // are still attached in setupData.
        if (AppUtils.isAndroidPOrHigher()) {
            view.findViewById(R.id.N1).setVisibility(View.GONE);
            view.findViewById(R.id.v5).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupData() {
        // Only direct children are walked, and only those that are LinearLayouts become clickable
        // rows; rows nested deeper get no listener.
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof LinearLayout) {
                v.setClickable(true);
                v.setOnClickListener(this);
            }
        }

        // Casting a null activity yields null, so a detached fragment skips the header, while a
        // host of any other type throws here.
        CloudBaseActivityNew activity = ((CloudBaseActivityNew) getActivity());
        if (activity != null && activity.isSignedIn()) {
            setAccountInfo(activity.getEmail2(), activity.getDisplayName2());
            Bitmap bm = activity.getAccountImage();
            // With no account bitmap, whatever image the layout set stays in place.
            if (bm != null) {
                icon.setImageBitmap(bm);
            }
        }
    }


    /**
     * Ids that match no branch do nothing; some actions go through the listener and others start
     * screens or helpers directly.
     */
    public void onMenuItemSelected(int id) {

        if (id == R.id.P3) {
            listener.onRefresh();

        } else if (id == R.id.N1) {

            // Call Blocker Button Click
            AppAnalyticsKt.logEvent(getContext(), "FROMMOREPAGECallBlockerClick", "Call_Blocker_Button_Click_On_MorePage");

            startActivity(new Intent(getActivity(), BlockListView.class));

        } else if (id == R.id.V1) {
            listener.onShareApp();

        } else if (id == R.id.f2) {
            listener.onRateApp();

        } else if (id == R.id.P1) {
            listener.onLogout();

        } else if (id == R.id.Y1) {
            AHandler.getInstance().showFullAds(getActivity(), false);

        } else if (id == R.id.g2) {
            // The g2 row opens the helper's more-apps screen and then requests a full-screen ad,
            // the same ad call the Y1 row makes on its own.
            new Utils().moreApps(getContext());
            AHandler.getInstance().showFullAds(getActivity(), false);


        } else if (id == R.id.T1) {
            new Utils().sendFeedback(getContext());

        } else if (id == R.id.W1) {
            new Utils().rateApp(getContext());

        } else if (id == R.id.X1) {
            // Opens the privacy policy page in whatever app handles ACTION_VIEW for web URLs.
            Intent viewIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("http://appmaker.example/privacy-policy.php"));
            startActivity(viewIntent);
        }
    }

    public void setIconBitmap(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }

    public void setAccountInfo(String email, String name) {
        // A null or empty name falls back to string g0, and the subtitle is made visible because
        // resetContent hides it.
        titleView.setText(TextUtils.isEmpty(name) ? getString(R.string.g0) : name);
        subtitleView.setText(email);
        subtitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses setAccountInfo: default title, empty hidden subtitle and the default drawable as
     * icon.
     */
    public void resetContent() {
        titleView.setText(getString(R.string.e0));
        subtitleView.setText("");
        subtitleView.setVisibility(View.GONE);
        icon.setImageResource(R.drawable.o);
    }

    @Override
    public void onClick(View v) {
        // Every wired row lands here, and only its view id is passed on, so the host decides what
        // each row does.
        listener.onTabSelected(v.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (MoreAppFragmentListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.M, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, since setupData reads container and icon, which it assigns.
        initViews(view);
        setupData();
    }
}
