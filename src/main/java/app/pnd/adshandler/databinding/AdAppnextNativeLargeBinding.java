/*
 * Exposes an Appnext NativeAdView as a view binding's root by returning its stored rootView field.
 */
package app.pnd.adshandler.databinding;

import androidx.viewbinding.ViewBinding;

import com.appnext.nativeads.NativeAdView;

public final class AdAppnextNativeLargeBinding implements ViewBinding {
    private NativeAdView rootView;

    @Override
    public NativeAdView getRoot() {
        return rootView;
    }

}
