/*
 * Serializable model of one setting: a SettingKey, an on/off state, an enabled flag and a FlagList
 * of SettingFlag values. toJson and fromJson convert it to and from a JSONObject under the keys
 * typeObj, state, flagList and enabled. Each key is handled in its own try block, so a missing or
 * malformed key leaves only that field at its default while the others still convert. addFlags
 * recomputes enabled from the list's current flag, which overwrites any earlier setEnabled value.
 * Both directions log their result through Logger.
 */
package unnamed;

import com.calldorado.ui.settings.data_models.SettingFlag;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingModel implements Serializable {

    private static final String logTag = "a24";

    private SettingKey type;
    private boolean state;
    private boolean enabled;
    /**
     * Both constructors create this list; fromJson can then replace it with the list that
     * FlagList.fromJson returns.
     */
    private FlagList flagList;


    /**
     * The given flag becomes the list's first entry, and enabled is taken as passed rather than
     * derived from the flag as in addFlags.
     */
    public SettingModel(SettingKey type, boolean checked, SettingFlag settingFlag, boolean enabled) {
        flagList = new FlagList();
        this.type = type;
        this.state = checked;
        flagList.addFlag(settingFlag);
        this.enabled = enabled;
    }

    public SettingModel() {
        this.flagList = new FlagList();

    }

    /**
     * Missing keys keep their defaults: type null, state and enabled false, and the empty FlagList
     * from the no-arg constructor. Example: {"state":true} yields state true with every other
     * field at its default.
     */
    public static SettingModel fromJson(JSONObject j) {
        SettingModel settingModel = new SettingModel();
        try {
            settingModel.setType(SettingKey.fromJson(j.getJSONObject("typeObj")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            settingModel.setState(j.getBoolean("state"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            settingModel.setFlagList(FlagList.fromJson(j.getJSONArray("flagList")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            settingModel.setEnabled(j.getBoolean("enabled"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.e(logTag, settingModel.toString());
        return settingModel;
    }

    private void setFlagList(FlagList flagList) {

        this.flagList = flagList;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // Precondition: type must be non-null, because type.toJson() is called directly and
            // only JSONException is caught.
            result.put("typeObj", type.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            result.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            result.put("flagList", flagList.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            result.put("enabled", enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.e(logTag, result.toString());
        return result;
    }


    public void setType(SettingKey type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addFlags(SettingFlag... flags) {
        flagList.addFlags(flags);
        // enabled becomes true only when the current flag's a() equals -1; any other value sets it
        // to false.
        enabled = (flagList.getCurrentFlag().a() == -1);
    }


    public boolean isState() {
        return state;
    }

    public SettingFlag getCurrentFlag() {
        return flagList.getCurrentFlag();
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public SettingKey getType() {
        return type;
    }


    public FlagList getFlagList() {
        return flagList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SettingModel{");

        // type is omitted when it is null, for example after fromJson could not read typeObj.
        if (type != null) {
            sb.append("type=");
            sb.append(type.toString());
            sb.append(", ");

        }

        sb.append("state=").append(state).append(", ");
        sb.append(flagList.toString()).append(", ");
        sb.append("enabled=").append(enabled).append('}');
        return sb.toString();
    }
}
