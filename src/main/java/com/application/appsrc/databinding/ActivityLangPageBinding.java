/*
 * Looks up the language page's four required views once and keeps them in final fields, so callers
 * need no further findViewById calls. inflate builds the layout and passes its root to bind. bind
 * either returns a complete binding or throws, naming the first view that is absent.
 */
package com.application.appsrc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.application.appsrc.R;

/**
 * Typed handles to the views of the language page (activity_lang_page).
 */
public final class ActivityLangPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout adContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private: instances come only from bind, which has already checked every argument for null.
     */
    private ActivityLangPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adContainer,
            @NonNull RecyclerView recyclerView, @NonNull Button saveButton, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.recyclerView = recyclerView;
        this.saveButton = saveButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityLangPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLangPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root. It is added to parent by hand only when asked, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_lang_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLangPageBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before the null check. Breaking out of the block leaves id on
        // the missing view, which the exception below names by its resource name.
        missingId: {
            id = R.id.adContainer;
            LinearLayout adContainer = rootView.findViewById(id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.saveButton;
            Button saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityLangPageBinding((LinearLayout) rootView, adContainer, recyclerView, saveButton, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
