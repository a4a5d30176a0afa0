// Stand-in for the caller-ID SDK's article request (com.calldorado.receivers.chain.fvl), which no registry serves: the
// SDK's news server is not reached, so no article text comes back.
package com.calldorado.receivers.chain;

import android.content.Context;

import com.calldorado.ui.news.K8_;

public class fvl {
    public static void c(Context context, String headlineId, K8_.K8__2 listener) {
    }
}
