/*
 * Fragment for one dashboard slide that holds a single ad. newInstance stores the slide position.
 * onCreateView returns a bare, centred, full-size LinearLayout. onViewCreated then fills it with
 * either the large ad, when default ads are enabled, or the campaign view for that position,
 * falling back to the activity view registered under the dashboard placement key. Any exception
 * along the way also falls back to the large ad.
 */
package com.app.autocallrecorder.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.campaign.CampaignHandler;

public class DashBoardSlideAdFragment extends BaseFragment {
    public static DashBoardSlideAdFragment newInstance(int position) {
        DashBoardSlideAdFragment fragment = new DashBoardSlideAdFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Takes its context from the parent container, so the fragment must be attached to a
        // non-null parent.
        LinearLayout layout = new LinearLayout(container.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (CampaignHandler.getInstance().isDefaultAdEnabled()) {
                ((LinearLayout) view).addView(AHandler.getInstance().getLargeAdView(getActivity()));
            } else {

                // Moves the stored position down by one and clamps it at zero. Positions 0 and 1
                // both map to campaign 0, and position 3 maps to campaign 2.
                int index = getArguments().getInt("position") - 1;
                if (index < 0) {
                    index = 0;
                }

                View ad = CampaignHandler.getInstance().getCampaignView(getActivity(), index);
                if (ad == null) {
                    ad = findActivityViewByKey(EngineAnalyticsConstant.Companion.getDashboardAdPlacement());
                }

                // If neither the campaign nor the activity lookup returns a view, the slide stays
                // empty without an error.
                if (ad != null) ((LinearLayout) view).addView(ad);
            }
        } catch (Exception e) {
            ((LinearLayout) view).addView(AHandler.getInstance().getLargeAdView(getActivity()));
        }
    }
}
