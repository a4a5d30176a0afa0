// Stand-in for com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem (Pangle SDK, not served): a rewarded ad's reward.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardItem {
}
