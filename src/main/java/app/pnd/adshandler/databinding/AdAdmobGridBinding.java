/*
 * Exposes a Google Mobile Ads NativeAdView as a binding's root by returning its stored rootView
 * field.
 */
package app.pnd.adshandler.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdAdmobGridBinding implements ViewBinding {
    private NativeAdView rootView;

    @Override
    public NativeAdView getRoot() {
        return rootView;
    }

}
