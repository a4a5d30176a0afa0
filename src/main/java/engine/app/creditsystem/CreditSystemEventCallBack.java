/*
 * Callback reporting whether a credit system event succeeded or failed.
 */
package engine.app.creditsystem;

public interface CreditSystemEventCallBack {

    void onEventSuccess();
    void onEventFailure();
}
