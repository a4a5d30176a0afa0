// Stand-in for com.vungle.ads.VungleError (Vungle SDK, not served): why an ad failed to load or play.
package com.vungle.ads;

public class VungleError extends Exception {
    VungleError(String message) {
        super(message);
    }
}
