/*
 * Exposes a Facebook Audience Network NativeAdLayout as a binding's root by returning its rootView
 * field.
 */
package app.pnd.adshandler.databinding;

import androidx.viewbinding.ViewBinding;

import com.facebook.ads.NativeAdLayout;

public final class AdFbNativeLargeBinding implements ViewBinding {
    private NativeAdLayout rootView;

    @Override
    public NativeAdLayout getRoot() {
        return rootView;
    }

}
