/*
 * Pairs a credit page's type name with its coin amount.
 */
package engine.app.creditsystem

data class DailyCreditDataClass(
    val credit_type: String,
    val credit_value: Int
)
