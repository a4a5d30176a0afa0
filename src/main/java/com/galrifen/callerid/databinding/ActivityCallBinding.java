/*
 * View binding whose root is a ConstraintLayout, with no bound children; getRoot simply returns
 * the rootView field.
 */
package com.galrifen.callerid.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCallBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
