// Stand-in for com.applovin.sdk.AppLovinSdkConfiguration (AppLovin SDK, not served): the configuration handed to
// the initialisation listener; the code reads none of it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
