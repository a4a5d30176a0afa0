// Stand-in for the caller-ID SDK (com.calldorado), which no registry serves: the base of the app's own view that the
// SDK's after-call screen (CallerIdActivity) shows under the call's details.
package com.calldorado.ui.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.calldorado.search.CallData;
import com.calldorado.ui.aftercall.CallerIdActivity;

public abstract class CalldoradoCustomView {
    private final Context context;
    private final RelativeLayout relativeViewGroup;

    public CalldoradoCustomView(Context context) {
        this.context = context;
        this.relativeViewGroup = new RelativeLayout(context);
    }

    /** The view the after-call screen shows. */
    public abstract View getRootView();

    public Context getContext() {
        return context;
    }

    /** The container the view may inflate its layout into. */
    public RelativeLayout getRelativeViewGroup() {
        return relativeViewGroup;
    }

    /** The after-call screen hosting the view. */
    public Context getCalldoradoContext() {
        return context;
    }

    public CallData getCallData(Context context) {
        if (context instanceof CallerIdActivity) {
            return ((CallerIdActivity) context).getCallData();
        }
        return new CallData("", "");
    }
}
