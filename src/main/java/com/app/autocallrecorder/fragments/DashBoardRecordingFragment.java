package com.app.autocallrecorder.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.adapter.DashBoardAdapter;
import com.app.autocallrecorder.interfaces.MoreAppFragmentListener;
import com.app.autocallrecorder.interfaces.OnRecordingListener;
import com.app.autocallrecorder.utils.RecordingList;

import java.util.List;

/**
 * Shows the recordings held by the shared RecordingList singleton. setupData registers this
 * fragment as a listener and starts a load only if the list is empty. Each onRecordingsLoaded
 * callback then creates or refreshes the DashBoardAdapter and switches between the list views and
 * the empty state, with an underlined count link. onDestroy removes the listener, so the singleton
 * stops calling back into a destroyed fragment. Tapping the count calls listener.onPrivacyPolicy,
 * and the dial button shows an ad and opens the phone dialer.
 */
public class DashBoardRecordingFragment extends BaseFragment implements OnRecordingListener,View.OnClickListener{

    private RecyclerView recyclerView;
    /**
     * Shown in opposite states: emptyView appears alongside the count when entries exist, and
     * emptyState only when there are none.
     */
    private View emptyView, emptyState;
    private ProgressBar progressBar;
    private DashBoardAdapter adapter;
    private TextView countText;
    private Button dialButton;
    private MoreAppFragmentListener listener;


    public DashBoardRecordingFragment() {
    }

    public static DashBoardRecordingFragment newInstance(int sectionNumber) {
        DashBoardRecordingFragment fragment = new DashBoardRecordingFragment();
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must implement MoreAppFragmentListener; otherwise this cast throws when the
        // fragment is created.
        listener = (MoreAppFragmentListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.J, container, false);

        return rootView;
    }

    @Override
    protected void initViews(View pageView) {
        recyclerView = pageView.findViewById(R.id.B0);
        countText = pageView.findViewById(R.id.h5);
        emptyView = pageView.findViewById(R.id.e5);
        emptyState = pageView.findViewById(R.id.Q3);
        progressBar = pageView.findViewById(R.id.h2);
        dialButton = pageView.findViewById(R.id.K0);
    }

    @Override
    protected void setupData() {
        // Stays visible until onRecordingsLoaded hides it.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The same offset is added above and below each row, so adjacent rows are 2x apart; a
        // spacing of 8 px gives 16 px between rows and 8 px at the list edges.
        final int verticalSpacing = getResources().getDimensionPixelOffset(R.dimen.a);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(verticalSpacing));


        final RecordingList recordingList = RecordingList.getInstance();

        // Paired with removeListener in onDestroy.
        recordingList.addListener(this);

        // Start loading recordings only if list is currently empty.
        if (recordingList.size() == 0) {
            // A fragment created again while entries are already loaded reuses them instead of
            // reloading.
            recordingList.startLoading(getContext());
        }
        countText.setOnClickListener(this);
        dialButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupData();
    }

    /**
     * The adapter is built once; later loads replace its items. If the view was rebuilt while this
     * fragment instance lived on, the new RecyclerView has no adapter, so it is attached again.
     */
    @Override
    public void onRecordingsLoaded(List entries, boolean hasChanged) {
        if (adapter == null) {
            adapter = new DashBoardAdapter(entries);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(entries);
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
        }

        // A null list counts as zero entries and shows the empty state.
        int count = entries == null ? 0 : entries.size();
        if (count == 0) {
            emptyView.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        } else {
            emptyState.setVisibility(View.GONE);
            // Each non-empty load returns the list to its first row.
            recyclerView.scrollToPosition(0);
            emptyView.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            showRecordingCount(count);
        }

        // Hidden in both the empty and non-empty cases, so the spinner never outlives a completed
        // load.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == countText.getId()) {
            listener.onPrivacyPolicy();

        } else if (id == dialButton.getId()){
            try {
                // Shows the host's full-screen ad first; ACTION_DIAL with no number opens an empty
                // dialer, and the catch covers devices where no app handles it.
                this.refreshActivity();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Unregisters from the singleton so it holds no reference to this fragment after destruction.
     */
    public void onDestroy() {
        super.onDestroy();
        RecordingList.getInstance().removeListener(this);
    }

    /**
     * Builds "<label> : <count> <unit>" with only the count and unit underlined; count 1 takes the
     * X0 unit string, and any other count, such as 0 or 5, takes Z0.
     */
    private void showRecordingCount(int count) {
        if (countText == null) {
            return;
        }

        countText.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString prefix = new SpannableString(getString(R.string.q1) + " : ");
        ssb.append(prefix);

        String suffix = count + " " + getString(count == 1 ? R.string.X0 : R.string.Z0);
        SpannableString s = new SpannableString(suffix);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        s.setSpan(underlineSpan, 0, s.length(), 0);
        ssb.append(s);

        countText.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Pads every item equally at top and bottom; the constructor takes the padding in pixels.
     */
    public static class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpaceHeight;

        VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = verticalSpaceHeight;
            outRect.top = verticalSpaceHeight;
        }
    }
}
