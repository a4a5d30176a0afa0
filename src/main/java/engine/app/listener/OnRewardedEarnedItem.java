package engine.app.listener;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Result of a rewarded ad request.
 */
public interface OnRewardedEarnedItem {

    void onRewardedLoaded();

    void onRewardedFailed(String error);

    void onRewardedDismiss();

    /**
     * Grant the reward here, not on dismiss, because a dismissed ad may have earned nothing.
     */
    void onUserEarnedReward(RewardItem rewardItem);
}
