/*
 * Callback telling listeners that the credit coin balance has been refreshed.
 */
package engine.app.creditsystem;

public interface CreditSystemCoinRefreshCallback {
    void onCoinsRefreshed();
}
