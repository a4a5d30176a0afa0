/*
 * Keeps the preferences and the six counter TextViews given at construction. On every click it
 * passes all of them, with the clicked view, to BannerRactLogsPrint.showStats.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import engine.app.fcm.GCMPreferences;
import engine.app.utils.BannerRactLogsPrint;

/**
 * The reset button of the banner counters screen: zeroes the counters and shows them again in
 * the screen's texts.
 */
public class StatsResetListener implements View.OnClickListener {

    private final GCMPreferences prefs;
    /**
     * Kept as given for the listener's lifetime, so every click passes these same views.
     */
    private final TextView show, showWithFail, request, response, onboardRequest, onboardResponse;

    public StatsResetListener(GCMPreferences prefs, TextView show, TextView showWithFail, TextView request,
                              TextView response, TextView onboardRequest, TextView onboardResponse) {
        this.prefs = prefs;
        this.show = show;
        this.showWithFail = showWithFail;
        this.request = request;
        this.response = response;
        this.onboardRequest = onboardRequest;
        this.onboardResponse = onboardResponse;
    }

    @Override
    public void onClick(View v) {
        BannerRactLogsPrint.showStats(prefs, show, showWithFail, request, response, onboardRequest, onboardResponse, v);
    }
}
