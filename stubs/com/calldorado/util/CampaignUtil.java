// Stand-in for the caller-ID SDK's install-referrer helper (com.calldorado.util.CampaignUtil), which no registry
// serves: no referrer is requested, so no listener is called.
package com.calldorado.util;

import android.content.Context;

public class CampaignUtil {
    public interface ReferralListener {
        void onReferrer(String referrer);
    }

    public static void requestReferrer(Context context, ReferralListener listener) {
    }
}
