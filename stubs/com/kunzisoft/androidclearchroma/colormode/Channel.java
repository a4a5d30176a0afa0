// Stand-in for com.kunzisoft.androidclearchroma.colormode.Channel (AndroidClearChroma colour picker, not served): one
// channel of a colour space (its name, its maximum and the current value).
package com.kunzisoft.androidclearchroma.colormode;

public class Channel {
    private final int nameResourceId;
    private final int max;
    private int progress;

    public Channel(int nameResourceId, int max) {
        this.nameResourceId = nameResourceId;
        this.max = max;
    }

    public int getNameResourceId() {
        return nameResourceId;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
