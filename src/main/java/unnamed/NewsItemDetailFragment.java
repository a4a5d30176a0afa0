/*
 * Shows one news article in detail, with its text split into paragraphs, a header image, two
 * related-article cards and an optional native ad. The article arrives as a fragment result, which
 * handleNewsBundle passes to showNews. showNews stores it and calls bindNewsItem, which fills the
 * header views, builds the paragraphs, asks the repository for two cards and re-fetches the text
 * when it is empty. Card clicks also go through showNews, and the re-fetch callback b updates the
 * stored item and rebuilds the paragraphs. The context and application object are set in onAttach,
 * and binding is set in onCreateView; both must exist before an article is shown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;

import com.pelririx.adssdk.ads.manager.AvAds;
import com.pelririx.adssdk.ads.model.ads.AdModel;
import com.pelririx.adssdk.ads.model.ads.NoAdAvailable;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.databinding.CdoLivenewsItemLayoutBinding;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.news.NewsCardLayout;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.ui.news.db.NewsRepositoryKotlin;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.DeviceUtil;
import com.calldorado.util.IntentUtil;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Implements the callback passed to the text re-fetch in bindNewsItem; its b method receives the
 * fetched article text.
 */
public class NewsItemDetailFragment extends Fragment implements com.calldorado.ui.news.K8_.K8__2 {
    private CdoLivenewsItemLayoutBinding binding; //xml binding
    private Context context;
    /**
     * Position of the shown article. The two related cards are created at this value plus 1 and
     * plus 2, and clicking one shows its article at that position.
     */
    private int newsPosition = 0;
    /**
     * Paragraph text views and the header image in display order; setupParagraphs replaces it with
     * a new list on every call.
     */
    ArrayList<View> paragraphViews;
    private CalldoradoApplication calldoradoApplication;
    /**
     * Stays null until the first non-empty ad list arrives, after which later list updates are
     * ignored. onDestroy passes it to destroyAd.
     */
    private AdModel currentAd;
    private FrameLayout adFrame;
    /**
     * Sends the one-second ad-shown stat; it is started only once an ad view is placed, paused in
     * onPause and resumed in onResume.
     */
    private PausableTimer refreshTimer;
    private NewsItemKotlin newsItem;
    /**
     * fullWidthParams has only a top margin, while paddedParams adds half that margin on the left
     * and right; both are built in onCreateView.
     */
    private LinearLayout.LayoutParams fullWidthParams;
    private LinearLayout.LayoutParams paddedParams;
    private FrameLayout adContent;

    /**
     * Returns null where a kotlin Unit is expected, because only the logging side effect is used.
     */
    private static Unit sendAdShownStat(Context ctx) {
        StatsReceiver.w(ctx, "adshown_1sec_news_detailed", null);
        return null;
    }

    private void addNewsCard(TopicEntity it) {
        // A null topic passes a null topic id to the card, whose position is one past the shown
        // article.
        NewsCardLayout itemMore = new NewsCardLayout(it != null ? it.getTopicId() : null, false, newsPosition + 1, context);
        // The click handler reads newsPosition at click time, so the opened article gets the
        // then-current position plus 1, and the click source is logged.
        itemMore.setOnCardClicked(source -> {
            openNewsFromCard(itemMore, source);
            return null;
        });
        binding.cdoLivenewsItemMoreContainer.addView(itemMore);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.calldoradoApplication = CalldoradoApplication.k0(context);
        StatsReceiver.w(context, "live_news_detailed_shown", null);
        // set refresh timer
        refreshTimer = new PausableTimer(() -> sendAdShownStat(context));
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set data to display
        getParentFragmentManager().setFragmentResultListener("newsItemBundleKey", this, (requestKey, result) -> {
            // Fragment results are delivered only while this fragment is at least STARTED, so
            // onCreateView has already set binding when showNews runs.
            handleNewsBundle(requestKey, result);
        });
    }

    // opens link to news source
    private void openSourceLink(View view) {
        // newsItem is set before this runs, because the click listener is attached only in
        // setupParagraphs, after an article is stored.
        IntentUtil.m(context, newsItem.j());
    }

    private void openNewsFromCard(NewsCardLayout itemMore, String src) {
        showNews(itemMore.getNewsItem(), newsPosition + 1);
        StatsReceiver.t(context,
                "live_news_more_clicked", src);
    }

    // bundle holds the news item and its position in news shown
    private void handleNewsBundle(String requestKey, Bundle result) {
        try {
            // A missing item key gives null, which then fails inside showNews and is caught below;
            // a missing position falls back to 0, and a wrong type fails the cast.
            NewsItemKotlin newsItem = (NewsItemKotlin) result.getSerializable("newsItemKey");
            int newsPosition = result.getInt("newsPositionKey");
            showNews(newsItem, newsPosition);
        } catch (Exception e) {
            e.printStackTrace();
            onDestroy();
        }
    }

    // extracts relevant data from the news item and shows it in the layout
    private void bindNewsItem() {
        binding.cdoLivenewsItemTitle.setText(newsItem.b());
        binding.cdoLivenewsItemDescription.setText(newsItem.p());
        binding.cdoLivenewsItemSourceName.setText(newsItem.k().getSourceName());
        // The date string is turned into a relative time text by CardHelper.
        binding.cdoLivenewsItemDate.setText(CardHelper.formatTimeAgoFromString(context, newsItem.m()));
        binding.cdoLivenewsItemSourceLink.setText(newsItem.j());
        binding.cdoNewsShimmerLayout1.startShimmer();

        // Paragraphs are rebuilt from the current text; with empty text this still adds one empty
        // paragraph and the image.
        setupParagraphs();
        loadNewsData();

        // if news has no text, re-fetch
        if (newsItem.d().isEmpty()) {
            Logger.e("NewsItemFragment", "setData: ");
            // Re-fetches the text with this fragment as callback; b then stores the text on
            // newsItem and rebuilds the paragraphs.
            com.calldorado.receivers.chain.fvl.c(context, newsItem.g(), this);
        }
    }

    // shows a new article
    private void showNews(NewsItemKotlin itemMore, int newsShownPosition) {
        // Scrolls back to the top so an article opened from a card below starts at its title.
        binding.cdoLivenewsItemSv.scrollTo(0, 0);
        this.newsItem = itemMore;
        this.newsPosition = newsShownPosition;
        // The shimmer is shown again because setupParagraphs may have hidden it for the previous
        // article.
        binding.cdoNewsShimmerLayout1.setVisibility(View.VISIBLE);
        bindNewsItem();
    }

    private void postAddNewsCard(TopicEntity topic) {
        // Views are added only on the main looper. Because this post comes after the clear posted
        // in loadNewsData, the new card is never removed by that clear.
        new Handler(Looper.getMainLooper()).post(() -> addNewsCard(topic));
    }

    private void openNewsFromSecondCard(NewsCardLayout itemMore2, String src) {
        showNews(itemMore2.getNewsItem(), newsPosition + 2);
        StatsReceiver.t(context,
                "live_news_more_clicked", src);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.e("NewsItemFragment", "setupDialog 1: ");
        // Inflated with the context kept in onAttach, with no parent and no attaching; the
        // fragment manager attaches the returned root.
        binding = CdoLivenewsItemLayoutBinding.inflate(LayoutInflater.from(context), null
                /*root*/, false);

        // Example: a margin of 48 gives fullWidthParams a top margin of 48, and gives paddedParams
        // 24 on the left and right and 48 on top.
        int margin = CustomizationUtil.c(context, 16);
        fullWidthParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paddedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fullWidthParams.setMargins(0, margin, 0, 0);
        paddedParams.setMargins(margin / 2, margin, margin / 2, 0);

        // prepare ad
        adFrame = binding.getRoot().findViewById(R.id.g);
        // adFrame is the outer container, hidden when no ad is shown, while adContent receives the
        // ad view itself.
        adContent = binding.getRoot().findViewById(R.id.f);
        applyColors();
        // load ad
        loadAdIfEnabled();

        return binding.getRoot();
    }

    /**
     * Logs the same fill event under four stat names, each tagged with the ad unit.
     */
    private void logAdFill(String adUnit) {
        StatsReceiver.h(context,"ActivityFillOld", adUnit);
        StatsReceiver.h(context,"ActivityFill", adUnit);
        StatsReceiver.h(context,"ActivityFill_news", adUnit);
        StatsReceiver.h(context,"activityfill_news_detailed", adUnit);
    }

    private void observeAds() {
        // A native ad load is requested here only when AdUtils reports auto-refresh as disabled;
        // the ad list is observed in both cases.
        if (!AdUtils.INSTANCE.isAutoRefreshEnabled(calldoradoApplication.m().l(),
                calldoradoApplication.m().e())) {
            calldoradoApplication.j0().loadNativeAd();
        }
        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        calldoradoApplication.j0().getAdList().observe(getViewLifecycleOwner(), this::onAdListChanged);
    }

    private void onAdListChanged(List<AdModel> it) {
        // Only the first update that has a non-empty list while currentAd is null places an ad;
        // every later update returns early.
        if (currentAd instanceof NoAdAvailable) return;
        if (currentAd == null && !it.isEmpty()) {
            // The ad comes from getNativeAd; the list passed in is only checked for emptiness.
            currentAd = calldoradoApplication.j0().getNativeAd();
            logAdFill(currentAd.getAdUnit());
            AdUtils.ProviderAdView created = AdUtils.INSTANCE.createProviderAdView(context,
                    calldoradoApplication.j0(), currentAd);
            View adView =
                    null;
            if (created != null) {
                adView = created.getAdView();
                StatsReceiver.e(context,
                        created
                                .getProviderName(),
                        currentAd.getAdUnit());
            }
            // If no provider view was made, or it has no ad view, the whole ad frame is hidden.
            if (adView != null) {
                adContent.removeAllViews();
                // After the ad view is added, refreshTimer is started to send the ad-shown stat
                // after 1000 ms.
                adContent.addView(adView);
                // start the timer for the ad shown stat
                refreshTimer.start(1000);
            } else {
                this.adFrame.setVisibility(View.GONE);
            }
        }
    }

    private void addSecondNewsCard(TopicEntity it) {
        NewsCardLayout itemMore2 = new NewsCardLayout(it != null ? it.getTopicId() : null, false, newsPosition+2,context);
        itemMore2.setOnCardClicked(source -> {
            openNewsFromSecondCard(itemMore2, source);
            return null;
        });
        binding.cdoLivenewsItemMoreContainer.addView(itemMore2);
    }

    private void setupParagraphs() {
        // Clears the previous article's views so that running this again after showNews or b does
        // not stack paragraphs.
        binding.paragrahpHolder.removeAllViews();
        paragraphViews = new ArrayList<>();

        // find paragraphs
        ArrayList<Integer> layout = new ArrayList<Integer>();
        // Paragraphs are split on " \n \n". With no separator this adds -1, which is replaced
        // below by the text length so the whole text forms the first paragraph.
        layout.add(newsItem.d().indexOf(" \n \n"));
        // Each search starts 4 characters, the length of the separator, past the previous match.
        // Example: "A", then a separator, then "B" gives a first match at 1; the search from 5
        // finds nothing, so layout is [1], and the next step appends the length 6.
        while (newsItem.d().indexOf(" \n \n", layout.get(layout.size() - 1) + 4) != -1) {
            layout.add(layout.size(), newsItem.d().indexOf(" \n \n", layout.get(layout.size() - 1) + 4));
        }
        // A separator ending exactly at the end of the text adds no entry, so a trailing separator
        // creates no empty paragraph.
        int lastSeparator = layout.get(layout.size() - 1);
        if (lastSeparator == -1) {
            layout.set(0, newsItem.d().length());
        } else if (lastSeparator + 4 < newsItem.d().length()) {
            layout.add(newsItem.d().length());
        }

        // loop each paragraph and set text and picture
        for (int i = 0; i < layout.size(); i++) {
            try {
                if (i == 0) {
                    // For layout [1, 6], the first paragraph is substring(0, 1), which is "A".
                    int stringDelimiter = layout.get(i);

                    TextView parag = createParagraphView();
                    //set text and remove trailing /n/n
                    parag.setText(newsItem.d().substring(0, stringDelimiter).replace(" \n \n", ""));
                    binding.paragrahpHolder.addView(parag, paddedParams);

                    ImageView img = new ImageView(context);
                    binding.paragrahpHolder.addView(img, fullWidthParams);
                    // The image height is 0.5625 (9/16) of DeviceUtil.d(context); for example,
                    // 1080 gives 607 after the int cast.
                    img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DeviceUtil.d(context) * 0.5625)));
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    String url = newsItem.t();
                    if(TextUtils.isEmpty(url)) {
                        url = "randomUrl";
                    }

                    // fetch image from network
                    try {
                        // Picasso loads asynchronously and resizes to 1080 by 720 only when the
                        // source image is larger; the catch covers exceptions thrown while the
                        // request is built.
                        Picasso.get()
                                .load(url) //should not be empty. If it is then it throws catchable
                                .resize(1080, 720)
                                .onlyScaleDown()
                                .into(img);
                    } catch (Exception e) {
                        CardHelper.setPlaceholder(context, img);
                    }

                    paragraphViews.add(parag);
                    paragraphViews.add(img);

                } else {
                    // For layout [1, 6], this is substring(1, 6), which begins with the separator;
                    // removing the separator leaves "B".
                    int start = layout.get(i - 1);
                    int end = layout.get(i);

                    TextView parag = createParagraphView();
                    // Later paragraphs run from one separator to the next, and the separator text
                    // is removed. Text after the last separator runs to the end of the text.
                    parag.setText(newsItem.d().substring(start, end).replace(" \n \n", ""));
                    binding.paragrahpHolder.addView(parag, paddedParams);

                    paragraphViews.add(parag);
                    Logger.e("NewsItemFragment", "setupTexts: " + i);
                }
            } catch (Exception e) {
                Logger.e("NewsItemFragment", "setupTexts: " + e.getMessage());
            }
        }

        // set listener for opening news source
        binding.cdoLivenewsItemSourceLink.setOnClickListener(this::openSourceLink);
        // With empty text, the shimmer stays visible as the loading state until b rebuilds the
        // paragraphs with the fetched text.
        if (!newsItem.d().isEmpty()) binding.cdoNewsShimmerLayout1.setVisibility(View.GONE);
    }

    @NotNull
    private TextView createParagraphView() {
        TextView parag = new TextView(context);
        // Paragraph text is 18sp with 6dp of extra line spacing, and web URLs in it become
        // clickable links.
        parag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        parag.setAutoLinkMask(Linkify.WEB_URLS);
        parag.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()), 1f);

        //set margin
        int margin = CustomizationUtil.a(16, context);

        LinearLayout.LayoutParams testViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        testViewParam.setMargins(margin, 0, margin, 0);
        parag.setLayoutParams(testViewParam);

        ColorCustomization colorCustomization = CalldoradoApplication.k0(context).q();
        parag.setTextColor(colorCustomization.c());
        return parag;
    }

    private void loadAdIfEnabled() {
        // The ad is observed only when m().b().G() returns true; otherwise the ad frame is hidden
        // and no list is observed.
        if (calldoradoApplication.m().b().G()) {
            observeAds();
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    private void clearNewsCards() {
        binding.cdoLivenewsItemMoreContainer.removeAllViews();
    }

    // fetch 2 recommended news from repository
    private void loadNewsData() {
        NewsRepositoryKotlin repository = new NewsRepositoryKotlin(context);
        // A new repository is made on each call. The clear is posted before either card callback
        // posts, so old cards are removed before new ones are added.
        new Handler(Looper.getMainLooper()).post(this::clearNewsCards);
        // Both requests use the same a() value; the first callback adds the card at position plus
        // 1, and the second adds the card at plus 2.
        repository.l(newsItem.a(), this::postAddNewsCard);
        repository.l(newsItem.a(), this::postAddSecondNewsCard);
    }

    private void postAddSecondNewsCard(TopicEntity topicEntity) {
        new Handler(Looper.getMainLooper()).post(() -> addSecondNewsCard(topicEntity));
    }

    // applies color customization
    private void applyColors() {
        ColorCustomization c = CalldoradoApplication.k0(context).q();
        // All plain texts share c.c(), while the "more" label, its divider and the progress
        // spinner share c.e.
        binding.getRoot().setBackgroundColor(c.l());
        binding.cdoLivenewsItemTitle.setTextColor(c.c());
        binding.cdoLivenewsItemDescription.setTextColor(c.c());
        binding.cdoLivenewsItemDate.setTextColor(c.c());

        binding.cdoLivenewsItemSourceName.setTextColor(c.c());
        binding.cdoLivenewsItemSourceLink.setTextColor(c.c());
        binding.cdoLivenewsItemDateSeperator.setTextColor(c.c());

        binding.cdoLivenewsItemMore.setTextColor(c.e(context));
        binding.cdoLivenewsItemMoreSeperator.setBackgroundColor(c.e(context));

        // SRC_IN replaces the spinner's colour with the given value while keeping the drawable's
        // shape.
        binding.adProgressBar.getIndeterminateDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(c.e(requireContext()), BlendModeCompat.SRC_IN));
    }

    @Override
    public void b(String newsText) {
        // Posting to the main looper keeps the view rebuild on the main thread, whichever thread
        // calls b.
        newsItem.f(newsText);
        new Handler(Looper.getMainLooper()).post(this::setupParagraphs);

    }

    @Override
    public void a() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the ad manager is null, all ad cleanup is skipped.
        AvAds privCdo = calldoradoApplication.j0();
        if (privCdo != null) {
            if (currentAd != null) {
                privCdo.destroyAd(currentAd);
            }
            privCdo.getAdList().removeObservers(this);
        }
    }

    /*
     sets screen state to NEWS_SCREEN_DETAILED
     resumes refresh timer which sends the relevant stats
    */
    @Override
    public void onResume() {
        super.onResume();
        calldoradoApplication.screenState = CalldoradoApplication.ScreenState.NEWS_SCREEN_DETAILED;
        refreshTimer.resume();
    }

    // pause refresh timer
    @Override
    public void onPause() {
        super.onPause();
        refreshTimer.pause();
    }

}
