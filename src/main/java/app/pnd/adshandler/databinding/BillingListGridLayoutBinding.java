/*
 * Exposes an AndroidX ConstraintLayout as a view binding's root by returning its stored rootView
 * field.
 */
package app.pnd.adshandler.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BillingListGridLayoutBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
