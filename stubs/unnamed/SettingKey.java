// Stand-in for the caller-ID SDK's setting key (unnamed.SettingKey), which the tree lacks: a named key, stored as
// {"name": ...}.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingKey {
    private final String name;

    public SettingKey(String name) {
        this.name = name;
    }

    public static SettingKey fromJson(JSONObject json) {
        return new SettingKey(json.optString("name"));
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SettingKey && name.equals(((SettingKey) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
