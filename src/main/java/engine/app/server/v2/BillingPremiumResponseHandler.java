/*
 * Holds one shared list of billing premium entries, built once when the class loads and reached
 * through getInstance; callers read the list or replace it.
 */
package engine.app.server.v2;

import java.util.ArrayList;

public class BillingPremiumResponseHandler {

    /**
     * Starts empty, so reads made before any set get an empty list rather than null.
     */
    private ArrayList billingPremiums = new ArrayList();

    private static final BillingPremiumResponseHandler ourInstance = new BillingPremiumResponseHandler();

    public static BillingPremiumResponseHandler getInstance() {
        return ourInstance;
    }

    private BillingPremiumResponseHandler() {
    }

    public ArrayList getBillingPremiums() {
        return billingPremiums;
    }

    public void setBillingPremiums(ArrayList billingPremiums) {
        this.billingPremiums = billingPremiums;
    }
}
