package engine.app.server.v2;

import android.content.Context;

/**
 * Premium state and the server values the engine reads as plain fields.
 * The plan flags are set only by a purchase (the billing flow, which is not in this build) or by
 * a test; until then nothing is purchased and every check below answers "not purchased".
 */
public class Slave {

    // ========== Premium plans ==========
    public static boolean IS_PRO = false;
    /**
     * Static, so every flag is false again at each process start. Nothing in this class loads them
     * from BillingPreference.
     */
    public static boolean IS_WEEKLY = false;
    public static boolean IS_MONTHLY = false;
    public static boolean IS_QUARTERLY = false;
    public static boolean IS_HALF_YEARLY = false;
    public static boolean IS_YEARLY = false;

    // ========== Server values ==========
    /** How many purchase prompts one event may show. */
    public static int iapLimit = 0;
    /** Limited unlocks per event, as the server sends it (a number in text). */
    public static String appLimit;
    /** The rewarded model of the credit prompt, as the server sends it. */
    public static String rewardedModel;
    /** Coins granted by a notification, when the server sends them. */
    public static String notificationCoinValue;
    /** The lowest app version that hides the promotion card. */
    public static String promotionMinVersion;

    /**
     * Start empty and are filled with the ids the server sends.
     */
    public static String ADMOB_BANNER_ID = "";
    public static String ADMOB_RECTANGLE_ID = "";
    public static String ADMOB_LARGE_ID = "";
    public static String ADMOB_NATIVE_ID = "";
    public static String ADMOB_FULL_ID = "";

    /** The in-house link the server sends: its type ("deeplink" or "url"), the deep link and the url. */
    public static String LINK_TYPE = "";
    public static String DEEPLINK_VALUE = "";
    public static String LINK_URL = "";

    /** True once any plan has been purchased. */
    public static boolean hasPurchased(Context context) {
        // The context is not read; the flags alone decide.
        return IS_PRO || IS_WEEKLY || IS_MONTHLY || IS_QUARTERLY || IS_HALF_YEARLY || IS_YEARLY;
    }

    /** Ads are off for exactly those who have purchased. */
    public static boolean isAdFree(Context context) {
        return hasPurchased(context);
    }

    /** The free plan is the current one while nothing is purchased. */
    public static boolean isFreePlanActive(Context context) {
        return !hasPurchased(context);
    }

    /**
     * A delay given in seconds as text ("2.5") in milliseconds. Text that is not a number gives
     * 0, so the timeout fires at once.
     */
    public static long toDelayMillis(String seconds) {
        try {
            // Example: "2.5" gives 2500 and "0.0004" gives 0, because the cast truncates toward
            // zero. Negative text gives a negative delay.
            return (long) (Double.parseDouble(seconds) * 1000);
        } catch (NumberFormatException | NullPointerException e) {
            return 0L;
        }
    }
}
