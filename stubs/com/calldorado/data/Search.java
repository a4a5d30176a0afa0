// Stand-in for the older caller-ID SDK version's search result (com.calldorado.data.Search), which no registry serves:
// the search server is not rebuilt, so a stored search reads back with no name or number.
package com.calldorado.data;

import org.json.JSONObject;

public class Search {
    public static Search fromJson(JSONObject json) {
        return new Search();
    }

    public static JSONObject toJson(Search search) {
        return new JSONObject();
    }

    public String getName() {
        return null;
    }

    public String getPhone() {
        return null;
    }

    public String getRawPhone() {
        return null;
    }
}
