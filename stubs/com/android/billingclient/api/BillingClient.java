// Stand-in for Google Play Billing (com.android.billingclient:billing; not served by the registry here).
// There is no store on this host: the client connects with BILLING_UNAVAILABLE, as on a device without the
// Play Store, so nothing is ever bought through it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/** The connection to the store. */
public class BillingClient {

    /** Kinds of products. */
    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Answer codes of BillingResult. */
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Answers at once: there is no store to connect to. */
    public void startConnection(BillingClientStateListener stateListener) {
        // Calls back before returning, unlike Play Billing, whose setup callback comes later on
        // the main thread.
        ready = false;
        stateListener.onBillingSetupFinished(unavailable());
    }

    public boolean isReady() {
        return ready;
    }

    /** With no store there are no product details. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        responseListener.onProductDetailsResponse(unavailable(), new ArrayList<>());
    }

    /** With no store no purchase screen opens; the purchase listener hears the same answer. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = unavailable();
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    public void endConnection() {
        ready = false;
    }

    private static BillingResult unavailable() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE)
                .setDebugMessage("Billing service unavailable on device.").build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No checks here; Play Billing's build() throws without enablePendingPurchases().
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
