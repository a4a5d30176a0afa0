package engine.app.creditsystem;

import android.widget.TextView;

/**
 * A Runnable that writes the current coin balance from preferences into a TextView. Both fields
 * must be set before run is called.
 */
class CreditSystemAdsEventUtils$1 implements Runnable {

    TextView  textView;

    CreditSystemAdsEventUtils utils;

    @Override
    public void run() {
        textView.setText(String.valueOf(CreditSystemAdsEventUtils.getPreferences(utils).getCoins()));
    }
}
