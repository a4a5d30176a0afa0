/*
 * Exposes the LinearLayout root of a view binding by returning its stored rootView field through
 * ViewBinding.
 */
package app.pnd.adshandler.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityExitadsBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

}
