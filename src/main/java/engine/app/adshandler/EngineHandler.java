package engine.app.adshandler;

import android.content.Context;

import engine.app.PrintLog;
import engine.app.analytics.AppAnalyticsKt;

/**
 * The engine's reports about the billing page: every purchase step (Attempt, Success, Failed,
 * UserCancel) of a product, and, while the server runs a billing-page experiment, the same step
 * with the experiment it belongs to. Reports go out as analytics events.
 */
public class EngineHandler {

    private final Context context;

    public EngineHandler(Context context) {
        this.context = context;
    }

    /** One purchase step of a product. */
    public void reportInAppPurchase(String productId, String status) {
        // The event name carries the status. "Success" logs "INAPP_PURCHASE_Success" with the
        // product id as its value, and a null status logs "INAPP_PURCHASE_null".
        AppAnalyticsKt.logEvent(context, "INAPP_PURCHASE_" + status, productId);
    }

    /**
     * Refreshes the master config (SlavePrefs, and the notification settings in
     * DataHubPreference). Its request to the maker's server is not in the tree, so nothing is
     * fetched: the stored config stays and onParsed, which hears a finished parse, is not called.
     */
    public void fetchMasterData(boolean isForNotification, Runnable onParsed) {
        PrintLog.print("fetchMasterData: no master request, stored config kept (notification " + isForNotification + ")");
    }

    /** One purchase step made on a page of a billing-page experiment. */
    public void reportInAppExperiment(String productId, String pageId, String experimentType, String bannerId,
                                      String experimentId, String status, String source) {
        // The parts join with "_". For example, experiment "e1", type "t", banner "b", page "p",
        // source "s" and product "pro" give "e1_t_b_p_s_pro". A part that holds "_" itself makes
        // the value split wrongly.
        AppAnalyticsKt.logEvent(context, "INAPP_EXPERIMENT_" + status,
                experimentId + "_" + experimentType + "_" + bannerId + "_" + pageId + "_" + source + "_" + productId);
    }
}
