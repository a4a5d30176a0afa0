/*
 * Holds a module and config string pair and converts it to and from a JSONObject under the keys
 * "module" and "config"; HostAppDataConfig builds lists of these from JSON.
 */
package com.calldorado.android.inapp.cdo.communication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HostAppData implements Serializable {
    /**
     * Both fields start as empty strings, so a key missing from the JSON leaves "" rather than
     * null.
     */
    private String module = "";
    private String config = "";

    /**
     * Reads each key in its own try, so a missing or non-string key is skipped without losing the
     * other one; this method never throws JSONException.
     */
    protected static HostAppData fromJson(JSONObject json) {
        HostAppData hostAppData = new HostAppData();
        try {
            hostAppData.setModule(json.getString("module"));
        } catch (JSONException ignored) {
        }
        try {
            hostAppData.setConfig(json.getString("config"));
        } catch (JSONException ignored) {
        }
        return hostAppData;
    }

    /**
     * Returns null for a null input; a failed put is only printed, so the returned object can lack
     * that key.
     */
    public static JSONObject toJson(HostAppData hostAppData) {
        if (hostAppData == null) {
            return null;
        }
        JSONObject json = new JSONObject();

        try {
            json.put("module", hostAppData.getModule());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("config", hostAppData.getConfig());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public String getModule() {
        return module;
    }

    public String getConfig() {
        return config;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setConfig(String config) {
        this.config = config;
    }

}
