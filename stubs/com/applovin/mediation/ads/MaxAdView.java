// Stand-in for com.applovin.mediation.ads.MaxAdView (AppLovin MAX, not served): a banner or MREC view. Ad services
// are not rebuilt: the view stays empty and a load reports "no fill" on the main thread.
package com.applovin.mediation.ads;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;

    /** Built on the application context the SDK was started with. */
    public MaxAdView(String adUnitId, MaxAdFormat format) {
        super(AppLovinSdk.applicationContext());
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /** Nothing refreshes: no ad is shown. */
    public void stopAutoRefresh() {
    }

    public void loadAd() {
        MaxFullscreenAd.post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, MaxFullscreenAd.NO_FILL);
        });
    }

    public void destroy() {
        listener = null;
    }
}
