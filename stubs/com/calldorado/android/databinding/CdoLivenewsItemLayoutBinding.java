// Stand-in for the caller-ID SDK's generated binding of its news article page
// (com.calldorado.android.databinding.CdoLivenewsItemLayoutBinding; the binding runtime and the SDK are not served):
// the views of R.layout.cdo_livenews_item_layout (the SDK's R.layout.M).
package com.calldorado.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calldorado.android.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * With attachToParent true, LayoutInflater.inflate returns the parent, so root and every lookup
 * here use the parent, whereas a generated binding inflates unattached, adds the view itself and
 * keeps the layout's own root; a view that is not found leaves its field null here instead of
 * throwing NullPointerException.
 */
public final class CdoLivenewsItemLayoutBinding implements ViewBinding {
    private final View root;
    public final ScrollView cdoLivenewsItemSv;
    public final TextView cdoLivenewsItemTitle;
    public final TextView cdoLivenewsItemDescription;
    public final TextView cdoLivenewsItemSourceName;
    public final TextView cdoLivenewsItemDateSeperator;
    public final TextView cdoLivenewsItemDate;
    public final TextView cdoLivenewsItemSourceLink;
    public final ShimmerFrameLayout cdoNewsShimmerLayout1;
    public final LinearLayout paragrahpHolder;
    public final TextView cdoLivenewsItemMore;
    public final View cdoLivenewsItemMoreSeperator;
    public final LinearLayout cdoLivenewsItemMoreContainer;
    public final ProgressBar adProgressBar;

    private CdoLivenewsItemLayoutBinding(View root) {
        this.root = root;
        cdoLivenewsItemSv = root.findViewById(R.id.cdo_livenews_item_sv);
        cdoLivenewsItemTitle = root.findViewById(R.id.cdo_livenews_item_title);
        cdoLivenewsItemDescription = root.findViewById(R.id.cdo_livenews_item_description);
        cdoLivenewsItemSourceName = root.findViewById(R.id.cdo_livenews_item_source_name);
        cdoLivenewsItemDateSeperator = root.findViewById(R.id.cdo_livenews_item_date_seperator);
        cdoLivenewsItemDate = root.findViewById(R.id.cdo_livenews_item_date);
        cdoLivenewsItemSourceLink = root.findViewById(R.id.cdo_livenews_item_source_link);
        cdoNewsShimmerLayout1 = root.findViewById(R.id.cdo_news_shimmer_layout_1);
        paragrahpHolder = root.findViewById(R.id.paragrahp_holder);
        cdoLivenewsItemMore = root.findViewById(R.id.cdo_livenews_item_more);
        cdoLivenewsItemMoreSeperator = root.findViewById(R.id.cdo_livenews_item_more_seperator);
        cdoLivenewsItemMoreContainer = root.findViewById(R.id.cdo_livenews_item_more_container);
        adProgressBar = root.findViewById(R.id.ad_progress_bar);
    }

    public static CdoLivenewsItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CdoLivenewsItemLayoutBinding(inflater.inflate(R.layout.cdo_livenews_item_layout, parent, attachToParent));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
