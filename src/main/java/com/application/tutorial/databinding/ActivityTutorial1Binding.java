/*
 * Gives tutorial page 1 its next button and progress bar, both checked once when the layout is
 * bound. Both inflate overloads end in bind, which throws a NullPointerException naming the first
 * view the layout lacks.
 */
package com.application.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.application.tutorial.R;

/**
 * Typed handles to the views of tutorial page 1 (activity_tutorial_1).
 */
public final class ActivityTutorial1Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Only bind calls this, and only after both views were found.
     */
    private ActivityTutorial1Binding(@NonNull LinearLayout rootView, @NonNull Button nextButton,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityTutorial1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTutorial1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached. The root is added to parent afterwards only if
        // attachToParent is true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_tutorial_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTutorial1Binding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so a break leaves it on the view that was not found, and
        // the code after the block reports its resource name.
        missingId: {
            id = R.id.nextButton;
            Button nextButton = rootView.findViewById(id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityTutorial1Binding((LinearLayout) rootView, nextButton, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
