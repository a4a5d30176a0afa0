/*
 * View binding whose root is a LinearLayoutCompat and which binds no children; getRoot returns
 * that rootView field.
 */
package com.galrifen.callerid.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ActivityBlockNumberBinding implements ViewBinding {
    @NonNull
    private LinearLayoutCompat rootView;

    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
