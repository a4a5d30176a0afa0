/*
 * Wraps the ad-step layout and keeps only its root. inflate builds the tree from
 * trans_ads_activity and hands the root to bind, which casts it and stores it. No child views are
 * looked up, so bind cannot fail on a missing ID, only on a null root or one that is not a
 * LinearLayout.
 */
package com.application.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.application.tutorial.R;

/**
 * Typed handle to the ad step between tutorial pages (trans_ads_activity).
 */
public final class TransAdsActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private TransAdsActivityBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TransAdsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TransAdsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the root is added at most once, by the step below; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.trans_ads_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransAdsActivityBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new TransAdsActivityBinding((LinearLayout) rootView);
    }
}
