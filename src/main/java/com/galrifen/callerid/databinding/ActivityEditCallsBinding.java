package com.galrifen.callerid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galrifen.callerid.R;

/**
 * Binding whose root is a ConstraintLayout; getRoot hands back the stored root field as is.
 */
public final class ActivityEditCallsBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    private ActivityEditCallsBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityEditCallsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditCallsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root itself comes back; it is added to the parent here when asked.
        View root = inflater.inflate(R.layout.activity_edit_calls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The layout binds no child views, so only the root is kept; a root of another type throws
     * ClassCastException.
     */
    @NonNull
    public static ActivityEditCallsBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityEditCallsBinding((ConstraintLayout) rootView);
    }
}
