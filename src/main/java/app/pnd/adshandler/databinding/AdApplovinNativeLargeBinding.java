/*
 * Exposes the RelativeLayout root of a view binding by returning its stored rootView field through
 * ViewBinding.
 */
package app.pnd.adshandler.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class AdApplovinNativeLargeBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

}
