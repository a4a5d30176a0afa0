package engine.app.listener;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * What the billing manager reports to a billing page.
 */
public interface InAppBillingListener {
    /** The store has confirmed these purchases. */
    void onPurchaseSuccess(ArrayList<Purchase> purchases);

    /** The purchase of these products did not go through (or billing is not available). */
    void onPurchaseFailed(List<String> productIds);

    /** The user closed the store's purchase screen. */
    void onUserCancelBilling(String productId);

    /** Whether the connection to the store is up. */
    default void onBillingConnected(Boolean isConnected) {
    }
}
