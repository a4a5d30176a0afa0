// Stand-in for the caller-ID SDK's US privacy-law helper (com.calldorado.util.LegislationUtil), which no registry
// serves: no state law is known, so every user is in NON_LEGISLATION_STATE and the state list is empty.
package com.calldorado.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LegislationUtil {
    public enum USALegislationUser { USA, USA_LEGISLATION_STATE }

    public enum UsaStates {
        NON_LEGISLATION_STATE("Non legislation state", "non_legislation_state");

        private final String stateName;
        private final String keyPrefix;

        UsaStates(String stateName, String keyPrefix) {
            this.stateName = stateName;
            this.keyPrefix = keyPrefix;
        }

        public String getStateName() {
            return stateName;
        }

        public String b() {
            return stateName;
        }

        public String getKeyPrefix() {
            return keyPrefix;
        }

        public static UsaStates fromName(String name) {
            for (UsaStates state : values()) {
                if (state.stateName.equals(name)) {
                    return state;
                }
            }
            return NON_LEGISLATION_STATE;
        }
    }

    /** The SDK's state lists, reached as LegislationUtil.a. */
    public static class A {
        public List<UsaStates> c(USALegislationUser user) {
            return new ArrayList<>();
        }
    }

    public static final A a = new A();

    public static String getDefaultTitle(Context context, UsaStates state) {
        return "";
    }

    public static String getDefaultBody(Context context, UsaStates state) {
        return "";
    }
}
