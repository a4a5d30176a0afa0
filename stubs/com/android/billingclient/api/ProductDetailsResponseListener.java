// Stand-in for Google Play Billing (com.android.billingclient:billing; not served by the registry here).
// There is no store on this host: the client connects with BILLING_UNAVAILABLE, as on a device without the
// Play Store, so nothing is ever bought through it.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
