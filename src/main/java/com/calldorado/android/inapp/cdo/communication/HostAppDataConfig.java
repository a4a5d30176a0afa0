/*
 * Wraps a list of HostAppData entries and maps it to and from a JSONObject whose "dynamic-configs"
 * key holds an array. Each array element is handled by HostAppData's own JSON methods, in list
 * order.
 */
package com.calldorado.android.inapp.cdo.communication;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostAppDataConfig implements Serializable {

    /**
     * Created empty in the constructor and returned directly by getConfigs, which fromJson uses to
     * append entries.
     */
    private ArrayList<HostAppData> configs;

    public HostAppDataConfig() {
        configs = new ArrayList<>();
    }

    public static HostAppDataConfig fromJson(JSONObject json) {
        HostAppDataConfig hostAppDataConfig = new HostAppDataConfig();
        try {
            // A missing key or a non-object element throws, which ends the loop; entries added
            // before the failure are kept and later ones are dropped.
            JSONArray jsonArray = json.getJSONArray("dynamic-configs");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                hostAppDataConfig.getConfigs().add(HostAppData.fromJson(jsonObject));
            }
        } catch (JSONException ignored) {
        }
        return hostAppDataConfig;

    }

    /**
     * Returns null for a null input; otherwise builds the array in list order and stores it under
     * the same key fromJson reads.
     */
    public static JSONObject toJson(HostAppDataConfig hostAppDataConfig) {
        if (hostAppDataConfig == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (HostAppData config : hostAppDataConfig.getConfigs()) {
                jsonArray.put(HostAppData.toJson(config));
            }
            json.put("dynamic-configs", jsonArray);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public ArrayList<HostAppData> getConfigs() {
        return configs;
    }
}
