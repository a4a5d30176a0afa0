/*
 * Exposes an Appnext designed native ad view as this view binding's root, returning the stored
 * rootView field from getRoot.
 */
package app.pnd.adshandler.databinding;

import androidx.viewbinding.ViewBinding;

import com.appnext.nativeads.designed_native_ads.views.AppnextDesignedNativeAdView;

public final class AdAppnextSuggestedAppBinding implements ViewBinding {
    private AppnextDesignedNativeAdView rootView;

    @Override
    public AppnextDesignedNativeAdView getRoot() {
        return rootView;
    }

}
