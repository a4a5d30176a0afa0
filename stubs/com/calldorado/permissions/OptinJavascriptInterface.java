// Stand-in for the caller-ID SDK's opt-in page bridge (com.calldorado.permissions.OptinJavascriptInterface), which no
// registry serves: the SDK's opt-in web page is not rebuilt, so the bridge offers the page no calls.
package com.calldorado.permissions;

public class OptinJavascriptInterface {
    private final DynamicOptIn activity;

    public OptinJavascriptInterface(DynamicOptIn activity) {
        this.activity = activity;
    }
}
