// Stand-in for com.vungle.ads.internal.ui.view.MediaView (Vungle SDK, not served): the container a native ad's
// media is shown in; a layout places it.
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
