// Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms:play-services-ads, not
// served here): the reward a rewarded ad grants. The engine's rewarded listener names the type;
// nothing reads its members.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
