/*
 * Forwards a click on a dialog button into the opt-in web page by calling the page's
 * dialogResponse function with true. The call is posted through runOnUiThread so the activity's
 * WebView is driven from the UI thread.
 */
package com.calldorado.permissions;

import android.content.DialogInterface;

final class DialogResponseListener implements DialogInterface.OnClickListener {

    final DynamicOptIn activity;

    DialogResponseListener(DynamicOptIn optIn) {
        this.activity = optIn;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The which argument is ignored, so every button produces the same dialogResponse(true)
        // script.
        DynamicOptIn optIn = activity;
        optIn
                .runOnUiThread(new Runnable() {
                                       @Override
                                       public final void run() {

                                           optIn
                                                   .webView
                                                   .evaluateJavascript(
                                                           "dialogResponse" +
                                                                   '(' +
                                                                   true +
                                                                   ')',
                                                           null);
                                       }
                                   }
                );
    }
}
