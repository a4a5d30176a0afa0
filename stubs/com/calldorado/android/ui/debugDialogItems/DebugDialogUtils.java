// Stand-in for the older caller-ID SDK version's debug page helper
// (com.calldorado.android.ui.debugDialogItems.DebugDialogUtils), which no registry serves.
package com.calldorado.android.ui.debugDialogItems;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class DebugDialogUtils {
    /** The stored date as it is. */
    public static String formatDate(String date) {
        return date;
    }

    /** A scrolling container for a page's rows. */
    public static ViewGroup createWrapper(Context context) {
        return new ScrollView(context);
    }
}
