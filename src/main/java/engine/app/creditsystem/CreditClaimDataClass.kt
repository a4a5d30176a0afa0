/*
 * Holds one credit record: id, date, purchased coins and status.
 */
package engine.app.creditsystem

data class CreditClaimDataClass(var id: String, var date: String, var purchasedCoins: Int, var purchaseStatus: String)
