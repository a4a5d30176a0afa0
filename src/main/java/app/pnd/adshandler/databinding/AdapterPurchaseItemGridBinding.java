/*
 * Exposes the FrameLayout root of a view binding by returning its stored rootView field through
 * ViewBinding.
 */
package app.pnd.adshandler.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class AdapterPurchaseItemGridBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

}
