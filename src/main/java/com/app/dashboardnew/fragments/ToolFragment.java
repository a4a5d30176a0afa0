/*
 * Dashboard tools screen. Four cards, each with a matching label, open ShowFragmentToolsActivity
 * for voice recording, backup, mobile locator or call blocker. Every card and label uses this
 * fragment as its click listener, and onClick maps the view id to a TabItemsNew value for
 * openTool. openTool copies the notification file extras from the host's intent when it was
 * started from a notification. onViewCreated binds the views, hides the call-blocker card when
 * AppUtils reports it disabled, and adds the banner page view to the container if the layout has
 * one.
 */
package com.app.dashboardnew.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.fragments.BaseFragment;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.dashboardnew.activity.ShowFragmentToolsActivity;
import com.app.dashboardnew.enums.TabItemsNew;

import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.listener.GameClickListner;

import java.util.Locale;

public class ToolFragment extends BaseFragment implements View.OnClickListener, GameClickListner {

    private CardView callBlockerCard, locatorCard, backupCard,voiceRecordingCard, bannerCard;
    private TextView callBlockerLabel, locatorLabel, backupLabel,voiceRecordingLabel;
    private TextView headerText,footerText,noticeText,statusText,hintText,valueText,detailText,tipText,summaryText,noteText,captionText;
    private LinearLayout container;
    private ImageView iconImage;
    private Typeface ubuntuFont;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.Q, container, false);
        return view;
    }

    private void openTool(TabItemsNew type) {

        // Reads the extras from the host activity's current intent each time, so the values come
        // from whatever intent the activity holds at click time.
        boolean isFromNotification = getActivity().getIntent().getBooleanExtra("PARAM_FROM_NOTI", false);
        String filePath = getActivity().getIntent().getStringExtra("PARAM_FILE_PATH");
        String fileType = getActivity().getIntent().getStringExtra("PARAM_FILE_TYPE");
        Intent intent = new Intent(getActivity(), ShowFragmentToolsActivity.class);
        // Sends the enum constant's name, e.g. TabItemsNew.BACKUP becomes "BACKUP", so the
        // receiver must look it up by that exact name.
        intent.putExtra("type", type.name());

        // Forwards the file type and path only when the notification flag is true; otherwise only
        // "type" is sent.
        if (isFromNotification) {
            intent.putExtra("PARAM_FILE_TYPE", fileType);
            intent.putExtra("PARAM_FILE_PATH", filePath);
            intent.putExtra("PARAM_FROM_NOTI", isFromNotification);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Ids come in card and label pairs: V0/W0 voice recording, X0/Y0 backup, Z0/a1 locator,
        // b1/c1 call blocker. Any other id does nothing.
        int i = view.getId();
        if (i == R.id.V0) {
            openTool(TabItemsNew.VOICERECORDING);

        } else if (i == R.id.X0) {
            openTool(TabItemsNew.BACKUP);

        } else if (i == R.id.Z0) {
            openTool(TabItemsNew.MOBILE_LOCATOR);

        } else if (i == R.id.b1) {
            openTool(TabItemsNew.CALLBLOCKER);

        } else if (i == R.id.W0) {
            openTool(TabItemsNew.VOICERECORDING);

        } else if (i == R.id.Y0) {
            openTool(TabItemsNew.BACKUP);

        } else if (i == R.id.a1) {
            openTool(TabItemsNew.MOBILE_LOCATOR);

        } else if (i == R.id.c1) {
            openTool(TabItemsNew.CALLBLOCKER);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the font from assets using Locale.US formatting; createFromAsset throws if the
        // file is missing.
        ubuntuFont = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "UBUNTU-REGULAR.TTF"));

        bannerCard = (CardView) view.findViewById(R.id.i1);
        headerText = (TextView) view.findViewById(R.id.b4);
        footerText = (TextView) view.findViewById(R.id.a4);
        iconImage = (ImageView) view.findViewById(R.id.U0);
        noticeText = (TextView) view.findViewById(R.id.m1);


        voiceRecordingCard = (CardView) view.findViewById(R.id.V0);
        backupCard = (CardView) view.findViewById(R.id.X0);
        locatorCard = (CardView) view.findViewById(R.id.Z0);
        callBlockerCard = (CardView) view.findViewById(R.id.b1);
        // Only the card's visibility depends on the call-blocker setting; its label's listener is
        // still set below.
        if(AppUtils.isCallBlockerDisabled()){
            callBlockerCard.setVisibility(View.GONE);
        }else{
            callBlockerCard.setVisibility(View.VISIBLE);
        }

        voiceRecordingLabel = (TextView) view.findViewById(R.id.W0);
        backupLabel = (TextView) view.findViewById(R.id.Y0);
        locatorLabel = (TextView) view.findViewById(R.id.a1);
        callBlockerLabel = (TextView) view.findViewById(R.id.c1);

        statusText = (TextView) view.findViewById(R.id.V3);
        hintText = (TextView) view.findViewById(R.id.h0);
        valueText = (TextView) view.findViewById(R.id.e0);
        detailText = (TextView) view.findViewById(R.id.g0);
        tipText = (TextView) view.findViewById(R.id.B3);
        summaryText = (TextView) view.findViewById(R.id.c0);
        noteText = (TextView) view.findViewById(R.id.d0);
        captionText = (TextView) view.findViewById(R.id.f0);


        // Registers this fragment as the listener for all eight views, so every tap goes through
        // onClick.
        callBlockerCard.setOnClickListener(this);
        locatorCard.setOnClickListener(this);
        backupCard.setOnClickListener(this);
        voiceRecordingCard.setOnClickListener(this);
        voiceRecordingLabel.setOnClickListener(this);
        backupLabel.setOnClickListener(this);
        locatorLabel.setOnClickListener(this);
        callBlockerLabel.setOnClickListener(this);
        container = (LinearLayout) view.findViewById(R.id.f);

        // The container may be absent from the layout, in which case no banner is added.
        if (container != null) {
            container.addView(findActivityView(EngineAnalyticsConstant.Companion.getBannerPageId()));
        }

    }

}
