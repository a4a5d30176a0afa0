/*
 * Holds a card id and an ordered list of CardScreen objects, and converts them to and from
 * org.json objects. fromJson tolerates missing or malformed fields by keeping the defaults. toJson
 * writes the id and a screens array in list order, handing each screen to CardScreen.toJson.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardList implements Serializable{
    private String caid = "";
    private ArrayList<CardScreen> screens = new ArrayList<>();

    public CardList() {
        this.screens = new ArrayList<>();
    }

    /**
     * A missing or unreadable caid leaves the empty-string default in place.
     */
    public static CardList fromJson(JSONObject jo) {
        CardList cl = new CardList();
        try {
            cl.caid = jo.getString("caid");
        } catch (JSONException je) {
        }

        // A JSONException stops the loop but keeps the screens already added. For example, a
        // non-object element at index 2 leaves screens 0 and 1 in the list.
        try {
            JSONArray ja = jo.getJSONArray("screens");
            for (int i = 0; i < ja.length(); i++) {
                Logger.debug("CardList",ja.getJSONObject(i).toString());
                cl.getScreens().add(CardScreen.fromJson(ja.getJSONObject(i)));
            }
        } catch (JSONException je) {
        }
        return cl;
    }

    /**
     * Returns null for null input. A failed put is printed, and that key is left out of the
     * result.
     */
    public static JSONObject toJson(CardList cl) {
        if (cl == null) return null;
        JSONObject jo = new JSONObject();
        try {
            jo.put("caid", cl.getCaid());
        } catch (JSONException je) {
            je.printStackTrace();
        }
        JSONArray jar = new JSONArray();
        ArrayList<CardScreen> screen_arr = cl.getScreens();
        for (CardScreen s : screen_arr) {
            jar.put(CardScreen.toJson(s));
        }
        try {
            jo.put("screens", jar);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return jo;
    }

    public ArrayList<CardScreen> getScreens() {
        return screens;
    }

    public String getCaid() {
        return caid;
    }
}
