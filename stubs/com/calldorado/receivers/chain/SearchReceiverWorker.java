// Stand-in for the caller-ID SDK's number-search worker (com.calldorado.receivers.chain.SearchReceiverWorker), which
// no registry serves: the search server is not rebuilt, so no search is started.
package com.calldorado.receivers.chain;

import android.content.Context;

public class SearchReceiverWorker {
    public static void startSearch(Context context, String number, boolean outgoing) {
    }
}
