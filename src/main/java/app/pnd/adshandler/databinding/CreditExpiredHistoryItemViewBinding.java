/*
 * Binds a CardView-rooted item layout to four required TextViews. inflate builds the hierarchy
 * from the credit_expired_history_item_view layout and passes its root to bind. bind looks up each
 * child by ID and builds an immutable binding only when all four are found; otherwise it throws,
 * naming the first missing ID.
 */
package app.pnd.adshandler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.pnd.adshandler.R;

public final class CreditExpiredHistoryItemViewBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView fourthTextView;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextView firstTextView;

    private CreditExpiredHistoryItemViewBinding(@NonNull CardView rootView,
            @NonNull TextView fourthTextView, @NonNull TextView secondTextView,
            @NonNull TextView thirdTextView, @NonNull TextView firstTextView) {
        this.rootView = rootView;
        this.fourthTextView = fourthTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.firstTextView = firstTextView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditExpiredHistoryItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root, with layout params taken from
        // parent, so bind always gets that root rather than the parent.
        View root = inflater.inflate(R.layout.credit_expired_history_item_view, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditExpiredHistoryItemViewBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so the throw below can name whichever lookup
        // failed.
        int id;
        // Each lookup sets id before searching, and a null breaks out at once; for example, if
        // second_text_view is absent, third and first are never searched and the error names
        // second_text_view.
        missingId: {
            id = R.id.fourth_text_view;
            TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
            if (fourthTextView == null) {
                break missingId;
            }

            id = R.id.second_text_view;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            id = R.id.third_text_view;
            TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
            if (thirdTextView == null) {
                break missingId;
            }

            id = R.id.first_text_view;
            TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
            if (firstTextView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a CardView.
            return new CreditExpiredHistoryItemViewBinding((CardView) rootView, fourthTextView,
                    secondTextView, thirdTextView, firstTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
