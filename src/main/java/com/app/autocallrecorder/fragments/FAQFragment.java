package com.app.autocallrecorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.app.autocallrecorder.R;

import engine.app.analytics.AppAnalyticsKt;

/**
 * FAQ accordion: seven image buttons each reveal their own answer layout, and at most one answer
 * is open at a time. selectedButton and visibleAnswer hold the open pair between clicks. Clicking
 * the open item's button again closes it, while clicking another closes the old answer and opens
 * the new one. Opening an item logs its own analytics event, and the other-apps button opens
 * OtherAppFragment as a dialog without touching the accordion.
 */
public class FAQFragment extends BaseFragment implements View.OnClickListener {
    private Button otherAppsButton;
    /**
     * selectedButton is the button whose answer is open, or null when every answer is closed.
     */
    private ImageButton issueButton1, issueButton2, issueButton3,
            issueButton4, issueButton5, issueButton6, issueButton7,
            selectedButton;
    /**
     * visibleAnswer keeps its last value after an item is toggled closed; hiding that
     * already-hidden layout again has no visible effect.
     */
    private LinearLayout answer1, answer2, answer3, answer4,
            answer5, answer6, answer7, visibleAnswer;

    public FAQFragment() {
    }

    /**
     * The section number goes into the arguments bundle, which the framework restores with the
     * fragment.
     */
    public static FAQFragment newInstance(int sectionNumber) {
        FAQFragment fragment = new FAQFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void showOtherApps() {
        // Shown through the child fragment manager, tagged with the dialog's class name.
        OtherAppFragment.newInstance().show(getChildFragmentManager(), OtherAppFragment.class.getName());
    }

    @Override
    protected void initViews(View pageView) {
        super.initViews(pageView);

        otherAppsButton = pageView.findViewById(R.id.V);
        issueButton1 = pageView.findViewById(R.id.u);
        issueButton2 = pageView.findViewById(R.id.v);
        issueButton3 = pageView.findViewById(R.id.w);
        issueButton4 = pageView.findViewById(R.id.x);
        issueButton5 = pageView.findViewById(R.id.y);
        issueButton6 = pageView.findViewById(R.id.z);
        issueButton7 = pageView.findViewById(R.id.A);

        answer1 = pageView.findViewById(R.id.F1);
        answer2 = pageView.findViewById(R.id.G1);
        answer3 = pageView.findViewById(R.id.H1);
        answer4 = pageView.findViewById(R.id.I1);
        answer5 = pageView.findViewById(R.id.J1);
        answer6 = pageView.findViewById(R.id.K1);
        answer7 = pageView.findViewById(R.id.L1);

        // All eight buttons share this fragment's onClick, which tells them apart by id.
        otherAppsButton.setOnClickListener(this);
        issueButton1.setOnClickListener(this);
        issueButton2.setOnClickListener(this);
        issueButton3.setOnClickListener(this);
        issueButton4.setOnClickListener(this);
        issueButton5.setOnClickListener(this);
        issueButton6.setOnClickListener(this);
        issueButton7.setOnClickListener(this);
    }

    @Override
    protected void setupData() {
        super.setupData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.K, container, false);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handled first and returned from, so an open answer stays open behind the dialog.
        if (id == otherAppsButton.getId()) {
            showOtherApps();
            return;
        }

        // The open answer is closed before deciding what comes next, so two answers are never
        // shown together.
        if (visibleAnswer != null) visibleAnswer.setVisibility(View.GONE);
        if (selectedButton != null) {
            selectedButton.setSelected(false);

            // Tapping the open item again leaves everything closed: with issue 2 open, tapping 2
            // closes it, while tapping 3 hides 2 and shows 3.
            if (id == selectedButton.getId()) {
                selectedButton = null;
                return;
            }
        }

        // Uses the same resource ids initViews bound to issueButton1 through issueButton7.
        if (v.getId() == R.id.u) {
            AppAnalyticsKt.logEvent(getContext(),"FAQISSUE1","Faq_Issue_1");
            answer1.setVisibility(View.VISIBLE);
            visibleAnswer = answer1;
        }

        else if (v.getId() == R.id.v) {
            AppAnalyticsKt.logEvent(getContext(),"FAQISSUE2","Faq_Issue_2");
            answer2.setVisibility(View.VISIBLE);
            visibleAnswer = answer2;
        }

        else if (v.getId() == R.id.w) {
            AppAnalyticsKt.logEvent(getContext(),"FAQISSUE3","Faq_Issue_3");
            answer3.setVisibility(View.VISIBLE);
            visibleAnswer = answer3;
        }

        else if (v.getId() == R.id.x) {
            AppAnalyticsKt.logEvent(getContext(),"FAQISSUE4","Faq_Issue_4");
            answer4.setVisibility(View.VISIBLE);
            visibleAnswer = answer4;
        }

        else if (v.getId() == R.id.y) {
            AppAnalyticsKt.logEvent(getContext(),"FAQISSUE5","Faq_Issue_5");
            answer5.setVisibility(View.VISIBLE);
            visibleAnswer = answer5;
        }

        else if (v.getId() == R.id.z) {
            AppAnalyticsKt.logEvent(getContext(),"FAQISSUE6","Faq_Issue_6");
            answer6.setVisibility(View.VISIBLE);
            visibleAnswer = answer6;
        }

        else if (v.getId() == R.id.A) {
            AppAnalyticsKt.logEvent(getContext(),"FAQISSUE7","Faq_Issue_7");
            answer7.setVisibility(View.VISIBLE);
            visibleAnswer = answer7;
        }

        // This cast holds because only the seven ImageButtons reach this point; the other-apps
        // button returned earlier.
        selectedButton = (ImageButton) v;
        selectedButton.setSelected(true);
    }
}
