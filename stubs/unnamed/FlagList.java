// Stand-in for the caller-ID SDK's list of setting flags (unnamed.FlagList), which the tree lacks: the flags added, the
// newest one being current.
package unnamed;

import com.calldorado.ui.settings.data_models.SettingFlag;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class FlagList {
    private final List<SettingFlag> flags = new ArrayList<>();

    public static FlagList fromJson(JSONArray json) throws JSONException {
        FlagList list = new FlagList();
        for (int i = 0; i < json.length(); i++) {
            list.addFlag(new SettingFlag(json.getInt(i)));
        }
        return list;
    }

    public JSONArray toJson() {
        JSONArray json = new JSONArray();
        for (SettingFlag flag : flags) {
            json.put(flag.getValue());
        }
        return json;
    }

    public void addFlag(SettingFlag flag) {
        flags.add(flag);
    }

    public void addFlags(SettingFlag... added) {
        for (SettingFlag flag : added) {
            addFlag(flag);
        }
    }

    public SettingFlag getCurrentFlag() {
        return flags.isEmpty() ? new SettingFlag(-1) : flags.get(flags.size() - 1);
    }

    @Override
    public String toString() {
        return "flags=" + toJson();
    }
}
