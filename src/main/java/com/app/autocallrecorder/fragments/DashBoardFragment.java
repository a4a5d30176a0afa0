package com.app.autocallrecorder.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.callblocker.callblocking.BlockListView;
import com.app.autocallrecorder.interfaces.MoreAppFragmentListener;
import com.app.autocallrecorder.utils.AppUtils;
import com.galrifen.callerid.autoscroll.AutoScrollViewPager;

import engine.app.analytics.AppAnalyticsKt;

import me.relex.circleindicator.CircleIndicator;

/**
 * Dashboard with four navigation buttons and an auto-scrolling pager of recording pages. onCreate
 * binds the host as a MoreAppFragmentListener; onViewCreated runs initViews and then setupData,
 * which configures the pager, wires the buttons and finally checks the launch intent for
 * notification extras. Clicks are forwarded to listener callbacks or, for the blocker button below
 * Android P, to BlockListView, and every click ends with refreshActivity. pageCount is shared by
 * the adapter, the offscreen limit and the indicator visibility.
 */
public class DashBoardFragment extends BaseFragment implements View.OnClickListener {
    private Button recordingsButton, settingsButton, locatorButton, blockerButton;
    private AutoScrollViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Set to 1 in setupData; it also decides whether the page indicator is shown.
     */
    int pageCount;
    private MoreAppFragmentListener listener;

    public DashBoardFragment() {
    }

    public static DashBoardFragment newInstance() {
        DashBoardFragment fragment = new DashBoardFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement MoreAppFragmentListener, or this cast throws
        // ClassCastException when the fragment is created.
        listener = (MoreAppFragmentListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.I, container, false);

        return rootView;
    }

    @Override
    protected void initViews(View pageView) {
        recordingsButton = pageView.findViewById(R.id.Y);
        settingsButton = pageView.findViewById(R.id.S);
        locatorButton = pageView.findViewById(R.id.Z);
        blockerButton = pageView.findViewById(R.id.R);
        viewPager = pageView.findViewById(R.id.w5);
        indicator = pageView.findViewById(R.id.m1);
    }

    /**
     * Uses the host's launch intent: only when "PARAM_FROM_NOTI" is present and both
     * "PARAM_FILE_PATH" and "PARAM_FILE_TYPE" are non-null does it fire listener.onPrivacyPolicy,
     * the same callback the recordings button uses.
     */
    private void handleLaunchExtras() {
        String filePath = getActivity().getIntent().getStringExtra("PARAM_FILE_PATH");
        String fileType = getActivity().getIntent().getStringExtra("PARAM_FILE_TYPE");
        boolean isFromNoti = getActivity().getIntent().hasExtra("PARAM_FROM_NOTI");
        getActivity().getIntent().getStringExtra("type");
        if (isFromNoti && filePath != null && fileType != null) {
            listener.onPrivacyPolicy();
        }
    }

    @Override
    protected void setupData() {

        viewPager.setSlideBorderMode(1);
        viewPager.setScrollDurationFactor(2);
        // Auto-scroll is started only after a 5000 ms delay on the main looper, so the first page
        // stays still for five seconds before scrolling every 5000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                viewPager.startAutoScroll(5000);
            }
        }, 5000);
        viewPager.setInterval(5000);
        pageCount = 1;
        // The pages are nested fragments, so they use the child fragment manager, which ties their
        // lifetime to this fragment.
        viewPager.setAdapter(new ScreenSlidePagerAdapter(getActivity(), getChildFragmentManager(), pageCount));
        viewPager.setOffscreenPageLimit(pageCount);
        indicator.setViewPager(viewPager);

        // With a single page the dots carry no information, so the indicator is hidden.
        if (pageCount == 1) {
            indicator.setVisibility(View.GONE);
        }
        recordingsButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        locatorButton.setOnClickListener(this);
        blockerButton.setOnClickListener(this);
        // On Android P and higher the blocker button gets a different icon and label, and onClick
        // routes it to listener.onLogout instead of the block list.
        if (AppUtils.isAndroidPOrHigher()) {
            blockerButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.t, 0, 0);
            blockerButton.setText(getString(R.string.b0));
        }
        handleLaunchExtras();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because setupData uses every field it assigns.
        initViews(view);
        setupData();
    }

    /**
     * Compares the clicked id with each button's id; an id that matches none still reaches
     * refreshActivity at the end.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == recordingsButton.getId()) {
            listener.onPrivacyPolicy();

        } else if (id == settingsButton.getId()) {
            listener.onShareApp();

        } else if (id == locatorButton.getId()) {
            listener.onRateApp();

        } else if (id == blockerButton.getId()) {
            // Below Android P the click is logged as an analytics event and opens BlockListView
            // directly.
            if (AppUtils.isAndroidPOrHigher()) {
                listener.onLogout();
            }else {
                AppAnalyticsKt.logEvent(getContext(),"CallBlockerButttonClick","Call_Blocker_Button_Click");
                startActivity(new Intent(getActivity(), BlockListView.class));
            }

        }
        refreshActivity();
    }

    /**
     * Pager adapter that builds one DashBoardRecordingFragment per position, for pageCount
     * positions.
     */
    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private final int pageCount;
        private final int startIndex;
        private Context context;

        ScreenSlidePagerAdapter(Context context, FragmentManager fm, int pageCount) {
            super(fm);
            startIndex = 0;
            this.pageCount = pageCount;
            this.context = context;
        }

        /**
         * FragmentStatePagerAdapter may drop a page and call this again later, so a new fragment
         * is built on every call.
         */
        @Override
        public Fragment getItem(int position) {
            return DashBoardRecordingFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

}
