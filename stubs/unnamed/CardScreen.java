// Stand-in for the caller-ID SDK's aftercall card screen (unnamed.CardScreen), which the tree lacks: it keeps the JSON
// it was read from.
package unnamed;

import org.json.JSONObject;

public class CardScreen {
    private final JSONObject json;

    private CardScreen(JSONObject json) {
        this.json = json;
    }

    public static CardScreen fromJson(JSONObject json) {
        return new CardScreen(json);
    }

    public static JSONObject toJson(CardScreen screen) {
        return screen.json;
    }
}
