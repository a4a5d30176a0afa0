// Stand-in for the older caller-ID SDK version's state (com.calldorado.android.SdkState), which no registry serves:
// the overlay guide's plain mode (0).
package com.calldorado.android;

public class SdkState {
    private static final SdkState INSTANCE = new SdkState();

    public static SdkState getInstance() {
        return INSTANCE;
    }

    public int getOverlayGuideMode() {
        return 0;
    }
}
