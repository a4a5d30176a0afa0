/*
 * Holds the three views of one language row after checking that each one exists in the inflated
 * layout. Only the three-argument inflate is offered. It forwards to bind, which returns the
 * binding or throws, naming the missing view.
 */
package com.application.appsrc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.application.appsrc.R;

/**
 * Typed handles to the views of one row of the language list (language_item_layout).
 */
public final class LanguageItemLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView languageName;

    @NonNull
    public final TextView languageNameEnglish;

    @NonNull
    public final RadioButton radioButton;

    /**
     * Reached only from bind, after all three lookups have succeeded.
     */
    private LanguageItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView languageName,
            @NonNull TextView languageNameEnglish, @NonNull RadioButton radioButton) {
        this.rootView = rootView;
        this.languageName = languageName;
        this.languageNameEnglish = languageNameEnglish;
        this.radioButton = radioButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LanguageItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating detached; a true value with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.language_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LanguageItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order, and the first miss breaks out with id still holding that
        // view's id. A row without radioButton, for example, is reported by that resource name.
        missingId: {
            id = R.id.languageName;
            TextView languageName = rootView.findViewById(id);
            if (languageName == null) {
                break missingId;
            }

            id = R.id.languageNameEnglish;
            TextView languageNameEnglish = rootView.findViewById(id);
            if (languageNameEnglish == null) {
                break missingId;
            }

            id = R.id.radioButton;
            RadioButton radioButton = rootView.findViewById(id);
            if (radioButton == null) {
                break missingId;
            }

            // A row root other than a LinearLayout fails this cast.
            return new LanguageItemLayoutBinding((LinearLayout) rootView, languageName, languageNameEnglish, radioButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
