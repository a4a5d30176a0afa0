package com.galrifen.callerid.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a LinearLayout; getRoot hands back the stored root field.
 */
public final class AdapterBlockDetailsListBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
