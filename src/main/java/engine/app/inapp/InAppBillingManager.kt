package engine.app.inapp

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import engine.app.listener.InAppBillingListener

/**
 * A billing page's link to the store: it connects when made, and buys the product set with
 * setProductId; every answer goes to the page's listener. Nothing is bought unless the store
 * confirms it.
 */
class InAppBillingManager(private val activity: Activity, private val listener: InAppBillingListener) :
    PurchasesUpdatedListener {

    /**
     * Empty until setProductId is called. Failure and cancel reports carry whatever value this
     * holds at that moment.
     */
    private var productId: String = ""
    private var consumable = false
    /**
     * The billing library requires enablePendingPurchases before build(). Purchases still awaiting
     * payment arrive through onPurchasesUpdated.
     */
    private val billingClient: BillingClient =
        BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()

    init {
        // Connects once per manager. After a disconnect the listener hears false, and nothing here
        // reconnects, so initiatePurchase fails until a new manager is made.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                listener.onBillingConnected(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                listener.onBillingConnected(false)
            }
        })
    }

    /** The product the next purchase is for. */
    fun setProductId(productId: String) {
        this.productId = productId
    }

    /** Whether the product is bought again and again (credit packs) rather than owned once. */
    fun setConsumable(consumable: Boolean) {
        this.consumable = consumable
    }

    /**
     * Opens the store's purchase screen for the products (of the given type); without a store
     * connection the purchase fails at once.
     */
    fun initiatePurchase(productType: String, productList: List<QueryProductDetailsParams.Product?>, isTrial: Boolean) {
        if (!billingClient.isReady) {
            listener.onPurchaseFailed(listOf(productId))
            return
        }
        // Null entries are dropped before the query.
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList.filterNotNull()).build()
        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                listener.onPurchaseFailed(listOf(productId))
                return@queryProductDetailsAsync
            }
            val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                productDetailsList.map { BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(it).build() }
            ).build()
            // Every detail found goes into one flow. Its outcome comes back through
            // onPurchasesUpdated, not here.
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when {
            // Only OK with a non-empty list counts as success. OK with no purchases falls through
            // to failure.
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty() ->
                listener.onPurchaseSuccess(ArrayList(purchases))
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ->
                listener.onUserCancelBilling(productId)
            else -> listener.onPurchaseFailed(listOf(productId))
        }
    }
}
