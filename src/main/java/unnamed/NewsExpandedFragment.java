/*
 * Shows an expanded news screen: a horizontal row of topic chips, a list of news items for the
 * selected topic, a header with a back button, and an optional native ad. Topics arrive through
 * the NewsFeedManager listener and are kept in topics. selectedIndex points both into that list
 * and into chipGroup's children, which are added in the same order. Picking a chip recolours the
 * chips, clears the list and asks NewsFeedManager for that topic's news, which comes back through
 * onTopicsFetched to the adapter. Ads come from observing the application's ad list, and a
 * pausable timer follows onPause and onResume.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelririx.adssdk.ads.manager.AvAds;
import com.pelririx.adssdk.ads.model.ads.AdModel;
import com.pelririx.adssdk.ads.model.ads.NoAdAvailable;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.fragments.AftercallViewModel;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.news.ExtraSpaceLayoutManager;
import com.calldorado.ui.news.NewsFeedManager;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.ui.news.db.NewsRepositoryKotlin;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.ViewUtil;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class NewsExpandedFragment extends Fragment implements NewsFeedManager.TopicListener, NewsAdapter.NewsAdapterListener, NewsRepositoryKotlin.OnGetAllTopicsCompleteTest {
    /**
     * Bound to the main looper, so work from NewsFeedManager callbacks and from the chip-building
     * thread can touch views and the adapter.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private View rootView;
    private HorizontalScrollView chipScroll;
    private ProgressBar progressBar;
    private ChipGroup chipGroup;
    private ConstraintLayout container;
    private CalldoradoApplication application;
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private Context context;
    private FrameLayout nativeAdContainer;
    private FrameLayout adContainer;
    /**
     * Set from rootView's width in setupChips and used as the visible width when centring a chip.
     */
    private int chipWidth;
    /**
     * Index of the selected topic. It is valid for both topics and chipGroup's children because
     * chips are added in topic order. TopicLoader reads it when it runs, not when it is posted.
     */
    private int selectedIndex;
    private String selectedTopic;
    /**
     * Raw list of TopicEntity items set by onTopicsLoaded. setupChips, indexOfTopic and the click
     * handlers call size() on it and cast its elements, so it must already be set when
     * onCreateView reaches setupUi, or a NullPointerException is thrown.
     */
    private List topics;
    private boolean darkMode;
    private ColorCustomization colorCustomization;
    private AftercallViewModel viewModel;
    private AdModel adModel;
    private PausableTimer adRefreshTimer;

    // Accessors used by TopicLoader
    static Context getAttachedContext(NewsExpandedFragment fragment) {
        return fragment.context;
    }

    static List getTopics(NewsExpandedFragment fragment) {
        return fragment.topics;
    }

    static int getSelectedIndex(NewsExpandedFragment fragment) {
        return fragment.selectedIndex;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for view setup, stats and TopicLoader, which reaches it through
        // getAttachedContext.
        this.context = context;
        StatsReceiver.sendStat(context, "live_news_expanded_shown", null);

        // Scoped to the activity, so its selected topic and click handling outlive this fragment
        // and are shared with anything else that gets it from the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(AftercallViewModel.class);
        selectedTopic = viewModel.getSelectedTopic();
        // Registers this fragment so onTopicsLoaded can fill topics.
        NewsFeedManager.getInstance(context).addListener(this);
        AppInitializer.Companion.initialize(context);
        // Created here so onPause and onResume always have a timer; start is only called when a
        // native ad view is inserted.
        adRefreshTimer = new PausableTimer(() -> sendAdShownStat(context));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("BottomSheetFragment", "setupDialog 1: ");
        // Inflated without a parent, so no parent layout params are applied at inflation; the
        // container argument is not used.
        rootView = View.inflate(getContext(), R.layout.cdo_news_expanded, null);
        application = CalldoradoApplication.getInstance(context);
        colorCustomization = application.getColorCustomization();
        darkMode = application.getConfigs().getDisplayConfigs().isDarkMode();
        this.container = rootView.findViewById(R.id.R);
        recyclerView = rootView.findViewById(R.id.u0);
        chipGroup = rootView.findViewById(R.id.a0);
        chipScroll = rootView.findViewById(R.id.b0);
        adContainer = rootView.findViewById(R.id.g);
        nativeAdContainer = rootView.findViewById(R.id.f);
        progressBar = rootView.findViewById(R.id.j);

        // Order matters: views are looked up first, placeholders need chipGroup and
        // colorCustomization, the adapter must exist before updateTopics can fill it, and setupUi
        // needs topics already set.
        addPlaceholderChips();
        setupRecyclerView();
        applyColors();
        setupHeader(rootView);

        setupUi();

        showAdsIfEnabled();

        return rootView;
    }

    private void showAdsIfEnabled() {
        // When ads are off, the whole ad area is hidden and no ad-list observer is registered.
        boolean isNewsAdsEnabled = application.getConfigs().getAdsConfigs().isAdsEnabled();
        if (isNewsAdsEnabled) {
            loadAds();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void applyColors() {

        // Dark mode tints both backgrounds with the card background colour; otherwise a fixed
        // parsed colour is used.
        if (CalldoradoApplication.getInstance(context).getConfigs().getDisplayConfigs().isDarkMode()) {
            ViewUtil.tint(container.getBackground(), colorCustomization.getCardBackground(false));
            ViewUtil.tint(rootView.getBackground(), colorCustomization.getCardBackground(false));
        } else {
            ViewUtil.tint(container.getBackground(), Color.parseColor("#e8e8e8"));
            ViewUtil.tint(rootView.getBackground(), Color.parseColor("#e8e8e8"));
        }

        recyclerView.setBackgroundColor(colorCustomization.getChipBackgroundColor());
        // SRC_IN recolours the indeterminate spinner with the accent colour and keeps its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorCustomization.getAccentColor(requireContext()), BlendModeCompat.SRC_IN)
        );
    }

    private void setupUi() {
        Logger.debug("BottomSheetFragment", "setupUi: ");
        selectedIndex = indexOfTopic(selectedTopic);
        setupChips();
    }

    private void setupHeader(View root) {
        View headerView = root.findViewById(R.id.l3);

        ImageView backButton = headerView.findViewById(R.id.o1);
        TextView title = headerView.findViewById(R.id.U4);
        ImageView optionsButton = headerView.findViewById(R.id.w3);
        boolean isDarkMode = application.getConfigs().getDisplayConfigs().isDarkMode();
        int headerTextColor = isDarkMode ? colorCustomization.getSelectedTextColor() : colorCustomization.getSelectedTextColor();
        int headerColor = isDarkMode ? colorCustomization.getHeaderBackground(false) : colorCustomization.getHeaderDefaultColor(context);


        // Matches the header height stored in AftercallViewModel.headerSize; a stored height of 0
        // falls back to WRAP_CONTENT.
        headerView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                AftercallViewModel.headerSize.getHeight() != 0 ? AftercallViewModel.headerSize.getHeight() : ConstraintLayout.LayoutParams.WRAP_CONTENT
        ));

        headerView.setBackgroundColor(headerColor);
        title.setTextColor(headerTextColor);
        backButton.setColorFilter(headerTextColor);

        optionsButton.setVisibility(View.GONE);

        title.setText(LocalizedStrings.resolveStrings(context).getLatestNews());

        // The back arrow asks the shared view model to close through onAdCloseClicked.
        backButton.setOnClickListener(v -> onAdCloseClicked(v));

    }


    /**
     * Runs on the main thread through handler. It replaces the adapter's items and scrolls back to
     * the top, so a new topic's list starts at its first item.
     */
    private void updateTopics(List topics) {
        Logger.debug("BottomSheetFragment", "run: " + topics.size());
        adapter.setItems(topics);
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Builds one chip per topic on a new thread, then posts to handler to swap them in for the
     * placeholders, check the selected chip and request its news. Example: with topics [A, B, C]
     * and selectedIndex 1, chip B is checked, given the selected text colour and centred, and B's
     * topic id is passed to loadTopicNews with this fragment as the callback.
     */
    private void setupChips() {
        Logger.debug("BottomSheetFragment", "setupChips: " + topics.size());
        final LayoutInflater layoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        new Thread() {
            public void run() {
                super.run();

                ArrayList<Chip> chips = new ArrayList<>();

                for (Object topicObj : topics) {
                    TopicEntity topicItem = (TopicEntity) topicObj;
                    Chip chip = (Chip) layoutInflator.inflate(R.layout.cdo_news_topic_chip, null);
                    chip.setText(topicItem.getTopicName());

                    // Unchecked chips use the chip background colour and checked ones the accent
                    // colour; ColorStateList picks the first state set that matches.
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_checked},  // unchecked state
                            new int[]{android.R.attr.state_checked},   // checked state
                    };
                    int[] colors = new int[]{
                            colorCustomization.getChipBackgroundColor(),
                            colorCustomization.getAccentColor(context)
                    };

                    chip.setChipBackgroundColor(new ColorStateList(states, colors));
                    chip.setTextColor(colorCustomization.getChipTextColor());
                    chip.setOnClickListener(chipClickListener);
                    chips.add(chip);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the placeholder chips so child indexes line up with topics
                        // again.
                        chipGroup.removeAllViews();
                        for (View v : chips) {
                            chipGroup.addView(v);
                        }

                        ((Chip) chipGroup.getChildAt(selectedIndex)).setChecked(true);
                        ((Chip) chipGroup.getChildAt(selectedIndex)).setTextColor(darkMode ? Color.parseColor("#121212") : colorCustomization.getSelectedTextColor());
                        // Read here rather than in onCreateView, because before layout the root's
                        // width is still 0.
                        chipWidth = rootView.getWidth();

                        scrollChipToCenter(selectedIndex);

                        NewsFeedManager.getInstance(context).loadTopicNews(((TopicEntity) topics.get(selectedIndex)).getTopicId(), NewsExpandedFragment.this);
                    }
                });
            }
        }.start();
    }

    /**
     * Only the first non-empty ad list inserts an ad: once adModel is set, later emissions do
     * nothing, and a NoAdAvailable model stops all further handling. The model itself comes from
     * getNativeAd, not from the list.
     */
    private void onAdListChanged(List ads) {
        if (adModel instanceof NoAdAvailable) return;

        if (adModel == null && !ads.isEmpty()) {
            adModel = application.getAds().getNativeAd();
            String adUnitName = adModel.getAdUnit();
            logAdFill(adUnitName);

            AdUtils.ProviderAdView adView = AdUtils.INSTANCE.createProviderAdView(
                    context,
                    application.getAds(),
                    adModel
            );

            View adViewToInsert = null;

            // If no provider view is created, or it has no ad view, the whole ad area is hidden.
            // Otherwise it replaces any previous child and the timer starts with 1000L.
            if (adView != null) {
                adViewToInsert = adView.getAdView();
                StatsReceiver.sendAdStat(context, adView.getProviderName(), adModel.getAdUnit());
            }

            if (adViewToInsert != null) {
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adViewToInsert);
                adRefreshTimer.start(1000L);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }


    private void loadAds() {
        // With auto-refresh off, the fragment requests a native ad itself; with it on, it only
        // observes the ad list.
        if (!AdUtils.INSTANCE.isAutoRefreshEnabled(application.getConfigs().getAdProviderConfigs(), application.getConfigs().getNewsConfigs())) {
            application.getAds().loadNativeAd();
        }

        // Observing with the view lifecycle owner stops delivery once the fragment's view is
        // destroyed.
        application.getAds().getAdList().observe(getViewLifecycleOwner(), this::onAdListChanged);
    }


    private void setupRecyclerView() {
        // Starts empty; topic news arrives later through updateTopics.
        adapter = new NewsAdapter(context, recyclerView, new ArrayList<>(), this);

        RecyclerView.LayoutManager mLayoutManager = new ExtraSpaceLayoutManager(context);
        mLayoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(context));
        // 8 dp of item spacing, converted to pixels for this device.
        recyclerView.addItemDecoration(
                new SpacingDecoration(
                        CustomizationUtil.dpToPx(8, context)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the chip row with ten blank chips styled like real ones, so the row has content before
     * the real chips are built.
     */
    private void addPlaceholderChips() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<Chip> placeholderChips = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            Chip chip = (Chip) inflater.inflate(R.layout.cdo_news_topic_chip, null);
            chip.setText("     ");

            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},  // unchecked
                    new int[]{android.R.attr.state_checked}    // checked
            };
            int[] colors = new int[]{
                    colorCustomization.getChipBackgroundColor(),
                    colorCustomization.getAccentColor(context)
            };

            chip.setChipBackgroundColor(new ColorStateList(states, colors));
            chip.setTextColor(colorCustomization.getChipTextColor());
            chip.setOnClickListener(chipClickListener);
            placeholderChips.add(chip);
        }

        chipGroup.removeAllViews();
        for (View chip : placeholderChips) {
            chipGroup.addView(chip);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the held ad model and removes the ad-list observers owned by this fragment.
        AvAds avAds = application.getAds();

        if (avAds != null) {
            if (adModel != null) {
                avAds.destroyAd(adModel);
            }
            avAds.getAdList().removeObservers(this);
        }
    }

    /* ---------- Logging helpers -------------------------------------------------- */
    private void logAdFill(String adUnit) {
        // Each fill is reported under four stat names for the same ad unit.
        StatsReceiver.sendFillStat(context, "ActivityFillOld", adUnit);
        StatsReceiver.sendFillStat(context, "ActivityFill", adUnit);
        StatsReceiver.sendFillStat(context, "ActivityFill_news", adUnit);
        StatsReceiver.sendFillStat(context, "activityfill_news_expanded", adUnit);
    }

    private static void logTopicsComplete() {
        Logger.debug("BottomSheetFragment", "onComplete: 2");
    }

    /**
     * -- NewsFeedManager.TopicListener --
     **/
    @Override
    public void onTopicsLoaded(List topics) {
        // Stores the list on the calling thread; only the log line is posted to handler.
        Logger.debug("BottomSheetFragment", "onComplete: 1");
        this.topics = topics;
        handler.post(NewsExpandedFragment::logTopicsComplete);
    }

    /**
     * -- NewsAdapter.NewsAdapterListener
     **/
    @Override
    public void onNewsItemClick(NewsItemKotlin item, int itemIndex) {
        Logger.debug("BottomSheetFragment", "onClick: Item clicked " + item.getTitle() + ", " + itemIndex);
        // If in-app news is enabled, the view model handles the click and is told the current
        // topic id. Otherwise the link goes to IntentUtil.openUrl, and any exception there shows a
        // short toast instead of propagating.
        boolean showAsWebView = CalldoradoApplication.getInstance(context).getConfigs().getNewsConfigs().isNewsInAppEnabled();
        if (showAsWebView) {
            viewModel.onNewsItemClicked(item, itemIndex);
            String topicId = ((TopicEntity) topics.get(selectedIndex)).getTopicId();
            viewModel.onTopicSelected(topicId);
            StatsReceiver.sendStatWithValue(context, "live_news_list_clicked", topicId);

        } else {
            try {
                IntentUtil.openUrl(context, item.getLink());
            } catch (Exception ex) {
                Toast.makeText(context, "Could not load page.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Declared to return kotlin Unit, as null, so it can be the result of the lambda given to
     * PausableTimer.
     */
    private static Unit sendAdShownStat(Context context) {
        StatsReceiver.sendStat(context, "adshown_1sec_news_expanded", null);
        return null;
    }

    /**
     * Linear search by topic id. No match, including a null topic, yields 0, so the first topic is
     * selected. Example: ids [sport, tech] with topic tech gives 1; with topic null it gives 0.
     */
    private int indexOfTopic(String topic) {
        for (int i = 0; i < topics.size(); i++) {
            if (((TopicEntity) topics.get(i)).getTopicId().equals(topic)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Posted to chipGroup so it runs after the current main-thread work that added the chips.
     * scrollX puts the chip's centre at the middle of a chipWidth-wide view. Example: left 900,
     * width 200, chipWidth 1080 gives 900 - 540 + 100 = 460, and 460 + 540 = 1000 is the chip's
     * centre.
     */
    private void scrollChipToCenter(final int index) {
        chipGroup.post(new Runnable() {
            @Override
            public void run() {
                Chip selectedChip = (Chip) chipGroup.getChildAt(index);
                int scrollX = selectedChip.getLeft() - chipWidth / 2 + selectedChip.getWidth() / 2;
                chipScroll.smoothScrollTo(scrollX, 0);
            }
        });
    }

    /**
     * Moves the selection: the text colours swap, the list is cleared, the old chip is unchecked
     * and selectedIndex moves. The chip is centred, the interaction is reported, and news for the
     * new topic is requested 100 ms later.
     */
    private void onChipClicked(View v) {
        Logger.debug("BottomSheetFragment", "On Chip clicked: ");
        int index = chipGroup.indexOfChild(v);

        // Tapping the already selected chip only re-checks it, so it stays selected and nothing
        // reloads.
        if (index == selectedIndex) {
            ((Chip) chipGroup.getChildAt(selectedIndex)).setChecked(true);
            return;
        }

        // Unselect current
        ((Chip) chipGroup.getChildAt(selectedIndex)).setTextColor(colorCustomization.getChipTextColor());

        // Select clicked
        ((Chip) chipGroup.getChildAt(index)).setTextColor(darkMode ? Color.parseColor("#121212") : colorCustomization.getSelectedTextColor());

        // Clear list
        adapter.setItems(null);

        ((Chip) chipGroup.getChildAt(selectedIndex)).setChecked(false);
        // Updated before TopicLoader is posted, because TopicLoader reads selectedIndex when it
        // runs.
        selectedIndex = index;
        scrollChipToCenter(selectedIndex);

        // The topic id's hashCode is the key reported to the interaction store.
        InteractionScoreStore.getInstance(context)
                .reportInteraction(((TopicEntity) topics.get(selectedIndex)).getTopicId().hashCode());

        // Fetch new data
        handler.postDelayed(new TopicLoader(this), 100);

        StatsReceiver.sendStatWithValue(context, "live_news_chip_clicked", ((TopicEntity) topics.get(selectedIndex)).getTopicId());

    }

    /**
     * A field initializer runs at construction, before onCreateView, so every chip built there
     * gets a non-null listener.
     */
    View.OnClickListener chipClickListener = this::onChipClicked;

    private void onAdCloseClicked(View v) {
        viewModel.closeAd();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing here and resuming in onResume keep the ad timer in step with the fragment's
        // foreground lifecycle.
        adRefreshTimer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the application's screen state on every resume.
        application.screenState = CalldoradoApplication.ScreenState.NEWS_SCREEN_EXPANDED;

        adRefreshTimer.resume();
    }

    @Override
    public void onTopicsFetched(List topics) {
        // Posts to handler so the adapter is only changed on the main thread.
        Logger.debug("BottomSheetFragment", "onTopicsListFetchComplete: ");
        handler.post(() -> updateTopics(topics));
    }
}
