package com.galrifen.callerid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrifen.callerid.R;

/**
 * Binding whose root is a LinearLayout; getRoot hands back the stored root field.
 */
public final class AdapterBlockDetailsListBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    private AdapterBlockDetailsListBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AdapterBlockDetailsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterBlockDetailsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root itself comes back; it is added to the parent here when asked.
        View root = inflater.inflate(R.layout.adapter_block_details_list, parent, false);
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
    public static AdapterBlockDetailsListBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AdapterBlockDetailsListBinding((LinearLayout) rootView);
    }
}
