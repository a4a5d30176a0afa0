// Stand-in for com.vungle.ads.AdConfig (Vungle SDK, not served): the options of an ad; the code sets none.
package com.vungle.ads;

public class AdConfig {
}
