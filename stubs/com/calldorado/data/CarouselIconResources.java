// Stand-in for the older caller-ID SDK version's carousel icons (com.calldorado.data.CarouselIconResources), which no
// registry serves: no app-given icons (0), so the carousel keeps its own glyphs.
package com.calldorado.data;

public class CarouselIconResources {
    public int getCallIconRes() {
        return 0;
    }

    public int getQuickSmsIconRes() {
        return 0;
    }

    public int getEditContactIconRes() {
        return 0;
    }

    public int getAddContactIconRes() {
        return 0;
    }

    public int getMessageIconRes() {
        return 0;
    }

    public int getSettingsIconRes() {
        return 0;
    }
}
