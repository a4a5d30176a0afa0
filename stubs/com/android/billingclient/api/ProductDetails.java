// Stand-in for Google Play Billing (com.android.billingclient:billing; not served by the registry here).
// There is no store on this host: the client connects with BILLING_UNAVAILABLE, as on a device without the
// Play Store, so nothing is ever bought through it.
package com.android.billingclient.api;

/** A product as the store describes it (never answered here: there is no store). */
public final class ProductDetails {
    private final String productId;

    private ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
