// Stand-in for com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest (Pangle SDK, not served).
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGRewardedRequest extends PAGRequest {
}
