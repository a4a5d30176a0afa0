/*
 * View binding whose root is a ScrollView, binding no children; getRoot returns rootView.
 */
package com.galrifen.callerid.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BlockPromptLayoutBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;

    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }
}
