// Stand-in for the caller-ID SDK's in-call overlay controller (com.calldorado.ui.wic.WICController), which no registry
// serves: the overlay is not rebuilt, so there is none to show or remove.
package com.calldorado.ui.wic;

import android.content.Context;

public class WICController {
    public void removeWic(boolean animate, String from) {
    }

    public void holdForSms() {
    }

    public void setAftercallStarting(boolean starting) {
    }

    public boolean isWicActive() {
        return false;
    }

    /** Shows the overlay and then runs onVisible; there is no overlay to show. */
    public void show(Context context, Runnable onVisible) {
    }
}
