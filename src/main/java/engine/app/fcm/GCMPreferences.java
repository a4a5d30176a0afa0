package engine.app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The engine's own preferences: first run, onboarding and language flags, ids, credit counts and
 * the ad counters. Flags and ids live in one file; the ad counters (getInt/setInt, count,
 * lastTime) live in a second file so that clear() can zero them without touching the flags.
 * Where callers use two names for one value (setFirstTime/setFirstTimeStatus, setUserId/
 * setIAPuserID, setCreditCount/setCreditCoins, setTransAdsFlag/shouldResumeTutorial), both names
 * read and write one key.
 */
public class GCMPreferences {

    /**
     * The file names are fixed. Renaming either starts an empty file, and stored values are lost.
     */
    private static final String PREFS_NAME = "engine_gcm_prefs";
    private static final String COUNTERS_NAME = "engine_gcm_counters";

    private static final String KEY_FIRST_TIME = "first_time";
    private static final String KEY_ONBOARDING = "onboarding_flag";
    private static final String KEY_TUTORIAL_COUNT = "tutorial_count";
    private static final String KEY_TRANS_ADS = "trans_ads_flag";
    private static final String KEY_LANGUAGE_PAGE_OPENED = "language_page_opened";
    private static final String KEY_LANGUAGE_PAGE_COMPLETED = "language_page_completed";
    private static final String KEY_LANGUAGE_SELECTION_DONE = "language_selection_done";
    private static final String KEY_LANGUAGE_POSITION = "selected_language_position";
    private static final String KEY_TARGET_ACTIVITY = "target_activity";
    private static final String KEY_CDO_ACTIVITY = "cdo_activity";
    private static final String KEY_APP_LAUNCH_COUNT = "app_launch_count";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static final String KEY_USER_ID = "iap_user_id";
    private static final String KEY_USER_ID_OLD = "iap_user_id_old";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_CREDIT_COINS = "credit_coins";
    private static final String KEY_WELCOME_CREDIT = "welcome_credit_claimed";
    private static final String KEY_DAILY_COUNT = "daily_count";
    /**
     * Per-event keys are prefix plus id. Event "e7" is stored under "limited_count_e7", and a null
     * id under "limited_count_null".
     */
    private static final String KEY_LIMITED_COUNT = "limited_count_";
    private static final String KEY_REWARDED_COUNT = "rewarded_count_";
    private static final String KEY_IAP_PROMPT_COUNT = "iap_prompt_count_";
    private static final String KEY_INHOUSE_PROMPT_COUNT = "inhouse_prompt_count_";
    private static final String KEY_COUNT = "count";
    private static final String KEY_LAST_TIME = "last_time";

    private final SharedPreferences prefs;
    private final SharedPreferences counters;

    public GCMPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        counters = context.getSharedPreferences(COUNTERS_NAME, Context.MODE_PRIVATE);
    }

    // ========== First run, onboarding, tutorial, language ==========
    public boolean isFirstTime() {
        // True on a fresh install until setFirstTime(false) is written.
        return prefs.getBoolean(KEY_FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        // apply() updates the in-memory value at once, so later reads in this process see it. The
        // disk write follows in the background.
        prefs.edit().putBoolean(KEY_FIRST_TIME, firstTime).apply();
    }

    /** The same flag as setFirstTime, given as "true" or "false". */
    public void setFirstTimeStatus(String status) {
        // Only "true", in any case, gives true. Null or any other text stores false.
        setFirstTime(Boolean.parseBoolean(status));
    }

    public void setOnboardingFlag(boolean value) {
        prefs.edit().putBoolean(KEY_ONBOARDING, value).apply();
    }

    public int getTutorialCount() {
        return prefs.getInt(KEY_TUTORIAL_COUNT, 0);
    }

    public void setTutorialCount(int count) {
        prefs.edit().putInt(KEY_TUTORIAL_COUNT, count).apply();
    }

    public void setTransAdsFlag(boolean value) {
        prefs.edit().putBoolean(KEY_TRANS_ADS, value).apply();
    }

    /** Reads the trans-ads flag: set while the tutorial waits behind a full-screen ad. */
    public boolean shouldResumeTutorial() {
        return prefs.getBoolean(KEY_TRANS_ADS, false);
    }

    public void setLanguagePageOpened(boolean value) {
        prefs.edit().putBoolean(KEY_LANGUAGE_PAGE_OPENED, value).apply();
    }

    public void setLanguagePageCompleted(boolean value) {
        prefs.edit().putBoolean(KEY_LANGUAGE_PAGE_COMPLETED, value).apply();
    }

    public void setLanguageSelectionDone(boolean value) {
        prefs.edit().putBoolean(KEY_LANGUAGE_SELECTION_DONE, value).apply();
    }

    /** -1 until a language is chosen. */
    public int getSelectedLanguagePosition() {
        // 0 is a real position, so -1 marks no choice.
        return prefs.getInt(KEY_LANGUAGE_POSITION, -1);
    }

    public void setSelectedLanguagePosition(int position) {
        prefs.edit().putInt(KEY_LANGUAGE_POSITION, position).apply();
    }

    // ========== Notification tap targets (read by MapperActivity) ==========
    public String getTargetActivity() {
        // Null until a target is written.
        return prefs.getString(KEY_TARGET_ACTIVITY, null);
    }

    public String getCdoActivity() {
        return prefs.getString(KEY_CDO_ACTIVITY, null);
    }

    // ========== Launches (counted by AHandler.handleLaunch) ==========
    public int getAppLaunchCount() {
        return prefs.getInt(KEY_APP_LAUNCH_COUNT, 0);
    }

    public void setAppLaunchCount(int count) {
        prefs.edit().putInt(KEY_APP_LAUNCH_COUNT, count).apply();
    }

    // ========== Ids ==========
    /** A random id made on first use and kept from then on. */
    public String getUniqueId() {
        String id = prefs.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            // A random UUID in its 36-character text form.
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }

    public String getIAPuserID() {
        // Defaults to "", not null, so an unset id is the empty string.
        return prefs.getString(KEY_USER_ID, "");
    }

    public void setIAPuserID(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    /** The same value as setIAPuserID. */
    public void setUserId(String userId) {
        setIAPuserID(userId);
    }

    public String getIAPuserIDOLD() {
        return prefs.getString(KEY_USER_ID_OLD, "");
    }

    public void setIAPuserIDOLD(String userId) {
        prefs.edit().putString(KEY_USER_ID_OLD, userId).apply();
    }

    public void setUserName(String name) {
        prefs.edit().putString(KEY_USER_NAME, name).apply();
    }

    // ========== Credit system ==========
    public int getCreditCoins() {
        return prefs.getInt(KEY_CREDIT_COINS, 0);
    }

    public void setCreditCoins(int coins) {
        prefs.edit().putInt(KEY_CREDIT_COINS, coins).apply();
    }

    /**
     * Changes the coin balance by the given amount (text, e.g. "50"): "deduct" takes the coins
     * off, any other status ("add", "claim") adds them; detail names what they were for. The
     * callback hears when the balance is written.
     */
    public void updateCreditCoins(String coins, String detail, String status,
                                  engine.app.creditsystem.CreditSystemCoinRefreshCallback callback) {
        int amount = engine.app.serviceprovider.Utils.parseIntSafe(coins);
        // Balance 100 with "50" becomes 50 on "deduct" and 150 on "add". There is no floor:
        // deducting 150 from 100 stores -50. "Deduct", in another case, adds.
        setCreditCoins(getCreditCoins() + ("deduct".equals(status) ? -amount : amount));
        if (callback != null) {
            // Runs on the caller's thread after the write reaches memory, so reading the balance
            // here sees the new value.
            callback.onCoinsRefreshed();
        }
    }

    /** The stored balance: reads are not cached, so refreshing is reading it again. */
    public int refreshCoinBalance() {
        return getCreditCoins();
    }

    /** The same value as setCreditCoins. */
    public void setCreditCount(int coins) {
        setCreditCoins(coins);
    }

    public boolean isWelcomeCreditClaimed() {
        return prefs.getBoolean(KEY_WELCOME_CREDIT, false);
    }

    public void setWelcomeCreditClaimed(boolean claimed) {
        prefs.edit().putBoolean(KEY_WELCOME_CREDIT, claimed).apply();
    }

    public void setDailyCount(int count) {
        prefs.edit().putInt(KEY_DAILY_COUNT, count).apply();
    }

    /** The daily credit can be claimed until it is claimed; the day change sets the count back to 0. */
    public boolean isDailyCoinAvailable() {
        // Any nonzero count reads as claimed: setDailyCount(1) makes this false until the count is
        // set back to 0.
        return prefs.getInt(KEY_DAILY_COUNT, 0) == 0;
    }

    /** Limited unlocks used, per event id. */
    public int getLimitedCount(String eventId) {
        return prefs.getInt(KEY_LIMITED_COUNT + eventId, 0);
    }

    public void setLimitedCount(String eventId, int count) {
        prefs.edit().putInt(KEY_LIMITED_COUNT + eventId, count).apply();
    }

    /** Rewarded ads watched, per event id. */
    public int getRewardedCount(String eventId) {
        return prefs.getInt(KEY_REWARDED_COUNT + eventId, 0);
    }

    public void setRewardedCount(String eventId, int count) {
        prefs.edit().putInt(KEY_REWARDED_COUNT + eventId, count).apply();
    }

    /** Purchase prompts shown, per class name and event id. */
    public int getIapPromptCount(String key) {
        return prefs.getInt(KEY_IAP_PROMPT_COUNT + key, 0);
    }

    public void setIapPromptCount(String key, int count) {
        prefs.edit().putInt(KEY_IAP_PROMPT_COUNT + key, count).apply();
    }

    /** In-house prompts shown, per class name and event id. */
    public int getInhousePromptCount(String key) {
        return prefs.getInt(KEY_INHOUSE_PROMPT_COUNT + key, 0);
    }

    public void setInhousePromptCount(String key, int count) {
        prefs.edit().putInt(KEY_INHOUSE_PROMPT_COUNT + key, count).apply();
    }

    // ========== Ad counters ==========
    public int getInt(String key) {
        // Unknown keys read 0. These keys live in the counters file, apart from the same names in
        // the flags file.
        return counters.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        counters.edit().putInt(key, value).apply();
    }

    /** Sets a counter back to zero. */
    public void resetInt(String key) {
        setInt(key, 0);
    }

    /**
     * The same key as getInt("count"), so both read one value.
     */
    public int getCount() {
        return counters.getInt(KEY_COUNT, 0);
    }

    public void setCount(int count) {
        counters.edit().putInt(KEY_COUNT, count).apply();
    }

    public long getLastTime() {
        // 0 until a time is first stored, and again after clear().
        return counters.getLong(KEY_LAST_TIME, 0L);
    }

    public void setLastTime(long time) {
        counters.edit().putLong(KEY_LAST_TIME, time).apply();
    }

    /** Zeroes every ad counter; the flags and ids stay. */
    public void clear() {
        // Removes every key in the counters file, count and last_time included, so all counter
        // reads return 0 afterwards.
        counters.edit().clear().apply();
    }
}
