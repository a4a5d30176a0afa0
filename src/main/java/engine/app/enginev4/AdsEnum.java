package engine.app.enginev4;

/**
 * The ad network and format that a load or show result comes from, as the providers report it
 * to AppAdsListener.onAdFailed and AppFullAdsListener.onFullAdFailed.
 */
public enum AdsEnum {
    /**
     * name() and valueOf() tie these exact spellings to any stored or logged value, and reordering
     * changes ordinal().
     */
    ADS_ADMOB,
    ADS_APPLOVIN,
    ADS_APPLOVIN_MAX,
    ADS_APPNEXT,
    ADS_FACEBOOK,
    ADS_INHOUSE,
    ADS_PANGLE,
    ADS_VUNGLE,
    ADS_REWARDED_APPLOVIN_MAX,
    ADS_REWARDED_PANGLE,
    ADS_REWARDED_VUNGLE,
    APP_OPEN_ADS_APPLOVIN,
    APP_OPEN_ADS_PANGLE,
    APP_OPEN_ADS_VUNGLE,
    FULL_ADS_APPLOVIN_MAX,
    FULL_ADS_INHOUSE,
    FULL_ADS_PANGLE,
    FULL_ADS_VUNGLE
}
