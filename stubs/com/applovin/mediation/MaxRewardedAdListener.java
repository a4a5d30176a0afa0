// Stand-in for com.applovin.mediation.MaxRewardedAdListener (AppLovin MAX, not served): the callbacks of a rewarded
// ad.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
