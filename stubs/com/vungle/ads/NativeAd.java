// Stand-in for com.vungle.ads.NativeAd (Vungle SDK, not served); loads report "no fill", so the ad has no content.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.List;

public class NativeAd extends BaseAd {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToActionText() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public Double getAdStarRating() {
        return null;
    }

    /** Nothing is loaded, so there is nothing to render into the views. */
    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconView,
                                           List<View> clickableViews) {
    }
}
