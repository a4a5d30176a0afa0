// Stand-in for the older caller-ID SDK version's opt-in message dialog (com.calldorado.android.ui.OptinWebDialog), which
// no registry serves: a plain dialog showing the message.
package com.calldorado.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class OptinWebDialog extends Dialog {
    public OptinWebDialog(Activity activity, String message) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText(message);
        setContentView(text);
    }
}
