/*
 * View binding over a FrameLayout root without child views; getRoot returns rootView.
 */
package com.galrifen.callerid.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterLanguageBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
