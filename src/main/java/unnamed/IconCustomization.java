/*
 * Holds a built-in icon id and an optional override for each aftercall card and action, and picks
 * which one a caller gets. The constructor reads an icon JSON string from the configs and copies
 * any recognised integer values into the override slots. Each getter then passes its pair to
 * resolveIcon, which also checks the display configs' default-icon flag on every call. Overrides
 * are fixed once construction ends, but the flag is read live, so the same getter can return
 * different ids over time.
 */
package unnamed;

import android.text.TextUtils;

import com.calldorado.android.R;
import com.calldorado.configs.Configs;

import org.json.JSONException;
import org.json.JSONObject;

public class IconCustomization {

    /**
     * Each icon field is a two-slot pair: slot 0 is the built-in default and slot 1 the override,
     * where 0 means no override was given. The arrays are never replaced; only slot 1 is written,
     * and only by parseOverrides.
     */
    private int[] greetingsCard = new int[]{
            R.drawable.x, 0
    };
    private int[] summaryCard = new int[]{
            R.drawable.m, 0
    };
    private int[] addressCard = new int[]{
            R.drawable.I, 0
    };
    private int[] alternativeBusinessCard = new int[]{
            R.drawable.k, 0
    };
    private int[] missedCallCard = new int[]{
            R.drawable.L, 0
    };
    private int[] weatherCard = new int[]{
            R.drawable.d0, 0
    };
    private int[] emailCard = new int[]{
            R.drawable.v, 0
    };
    private int[] historyCard = new int[]{
            R.drawable.z, 0
    };
    private int[] rateBusinessCard = new int[]{
            R.drawable.S, 0
    };
    private int[] helpUsIdentifyCard = new int[]{
            R.drawable.y, 0
    };
    private int[] searchOnGoogleCard = new int[]{
            R.drawable.W, 0
    };
    private int[] warnYourFriendsCard = new int[]{
            R.drawable.c0, 0
    };
    private int[] newsCard = new int[]{
            R.drawable.N, 0
    };
    private int[] favouriteCard = new int[]{
            R.drawable.w, 0
    };
    /**
     * No JSON key is parsed for this pair, so its slot 1 stays 0 and getMiscIcon always returns
     * slot 0.
     */
    private int[] miscCardIcon = new int[]{
            R.drawable.R, 0
    };
    /**
     * This action pair and the five after it hold 0 in slot 0 as well, so with no override, or
     * with the default-icon flag set, their getters return 0.
     */
    private int[] callAction
            = new int[]{
            0, 0
    };
    private int[] saveContactAction
            = new int[]{
            0, 0
    };
    private int[] editContactAction
            = new int[]{
            0, 0
    };
    private int[] messageAction
            = new int[]{
            0, 0
    };

    private int[] quickMessageAction
            = new int[]{
            0, 0
    };

    private int[] settingsAction
            = new int[]{
            0, 0
    };

    private int[] backToAftercallAction
            = new int[]{
            R.drawable.h, 0
    };

    /**
     * Kept for resolveIcon, which reads the display configs on each call instead of caching the
     * default-icon flag.
     */
    private Configs configs;

    public IconCustomization(Configs configs) {
        // A null or empty string skips parsing, and malformed JSON is caught below, so in both
        // cases every pair keeps its built-in default.
        final String iconJson = configs.getIconConfigs().getIconJson();
        Logger.info("IconCustomization", iconJson);

        if (!TextUtils.isEmpty(iconJson)) {
            try {
                parseOverrides(new JSONObject(iconJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Assigned after parsing: parseOverrides does not need it, but every getter does through
        // resolveIcon.
        this.configs = configs;

    }


    /**
     * Each key has its own try block, so a value that getInt cannot read as an int skips only that
     * key and the rest still apply. Missing keys leave slot 1 at 0, and an explicit 0 looks the
     * same as no override. Example: {"WeatherCard":42,"NewsCard":"abc"} sets weatherCard[1] to 42
     * and leaves newsCard[1] at 0.
     */
    private void parseOverrides(JSONObject jsonObject) {
        try {
            if (jsonObject.has("GreetingsCard")) {
                greetingsCard[1] = jsonObject.getInt("GreetingsCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("SummaryCard")) {
                summaryCard[1] = jsonObject.getInt("SummaryCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("AddressCard")) {
                addressCard[1] = jsonObject.getInt("AddressCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("AlternativeBusinessCard")) {
                alternativeBusinessCard[1] = jsonObject.getInt("AlternativeBusinessCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("MissedCallCard")) {
                missedCallCard[1] = jsonObject.getInt("MissedCallCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("WeatherCard")) {
                weatherCard[1] = jsonObject.getInt("WeatherCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("NewsCard")) {
                newsCard[1] = jsonObject.getInt("NewsCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("EmailCard")) {
                emailCard[1] = jsonObject.getInt("EmailCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("HistoryCard")) {
                historyCard[1] = jsonObject.getInt("HistoryCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("RateBusinessCard")) {
                rateBusinessCard[1] = jsonObject.getInt("RateBusinessCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("HelpUsIdentifyCard")) {
                helpUsIdentifyCard[1] = jsonObject.getInt("HelpUsIdentifyCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("SearchOnGoogleCard")) {
                searchOnGoogleCard[1] = jsonObject.getInt("SearchOnGoogleCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("WarnYourFriendsCard")) {
                warnYourFriendsCard[1] = jsonObject.getInt("WarnYourFriendsCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("FavouriteCard")) {
                favouriteCard[1] = jsonObject.getInt("FavouriteCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Action keys use the same per-key handling as the card keys above.
        try {
            if (jsonObject.has("CallAction")) {
                callAction[1] = jsonObject.getInt("CallAction");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("SaveContactAction")) {
                saveContactAction[1] = jsonObject.getInt("SaveContactAction");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("EditContactAction")) {
                editContactAction[1] = jsonObject.getInt("EditContactAction");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("MessageAction")) {
                messageAction[1] = jsonObject.getInt("MessageAction");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("QuickMessageAction")) {
                quickMessageAction[1] = jsonObject.getInt("QuickMessageAction");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("SettingsAction")) {
                settingsAction[1] = jsonObject.getInt("SettingsAction");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.has("BackToAftercallAction")) {
                backToAftercallAction[1] = jsonObject.getInt("BackToAftercallAction");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each getter returns whatever resolveIcon picks for its pair, so the result can be the
     * default, an override id, -1 or 0.
     */
    public int getGreetingsIcon() {
        return resolveIcon(greetingsCard);
    }

    public int getSummaryIcon() {
        return resolveIcon(summaryCard);
    }

    public int getAddressIcon() {
        return resolveIcon(addressCard);
    }

    public int getAlternativeBusinessIcon() {
        return resolveIcon(alternativeBusinessCard);
    }

    public int getMissedCallIcon() {
        return resolveIcon(missedCallCard);
    }

    public int getWeatherIcon() {
        return resolveIcon(weatherCard);
    }

    public int getNewsIcon() {
        return resolveIcon(newsCard);
    }

    public int getEmailIcon() {
        return resolveIcon(emailCard);
    }

    public int getHistoryIcon() {
        return resolveIcon(historyCard);
    }

    public int getRateBusinessIcon() {
        return resolveIcon(rateBusinessCard);
    }

    public int getHelpUsIdentifyIcon() {
        return resolveIcon(helpUsIdentifyCard);
    }

    public int getSearchOnGoogleIcon() {
        return resolveIcon(searchOnGoogleCard);
    }

    public int getWarnFriendsIcon() {
        return resolveIcon(warnYourFriendsCard);
    }

    public int getFavouriteIcon() {
        return resolveIcon(favouriteCard);
    }

    public int getMiscIcon() {
        return resolveIcon(miscCardIcon);
    }

    public int getCallActionIcon() {
        return resolveIcon(callAction);
    }

    public int getSaveContactIcon() {
        return resolveIcon(saveContactAction);
    }

    public int getEditContactIcon() {
        return resolveIcon(editContactAction);
    }

    public int getMessageIcon() {
        return resolveIcon(messageAction);
    }

    public int getQuickMessageIcon() {
        return resolveIcon(quickMessageAction);
    }

    /**
     * Decides on each call, in this order: if the display configs ask for the default icon set,
     * slot 0 wins even when an override exists. Otherwise a nonzero slot 1 wins, and -1 is passed
     * through like any other override. Otherwise slot 0 is returned. Examples: {d,0} gives d;
     * {d,7} gives 7 with the flag off and d with it on; {0,-1} gives -1. With the flag off, the
     * array needs at least two elements, or reading slot 1 throws ArrayIndexOutOfBoundsException.
     */
    public int resolveIcon(int[] intArray) {
        if (configs.getDisplayConfigs().isDefaultIconSet()) {
            return intArray[0];
        }
        if (intArray[1] != 0) {
            if (intArray[1] == -1) {
                return -1;
            } else {
                return intArray[1];
            }
        } else {
            return intArray[0];
        }
    }

    /**
     * Resolved like the others; this is the only action pair whose slot 0 holds a drawable id
     * instead of 0.
     */
    public int getBackToAftercallIcon() {
        return resolveIcon(backToAftercallAction);
    }
}
