// Stand-in for the older caller-ID SDK version's app attributes (com.calldorado.android.XMLAttributes), which no
// registry serves: no app icon bytes are kept.
package com.calldorado.android;

import android.content.Context;

public class XMLAttributes {
    private static final XMLAttributes INSTANCE = new XMLAttributes();

    public static XMLAttributes getInstance(Context context) {
        return INSTANCE;
    }

    public byte[] getIconBytes() {
        return new byte[0];
    }
}
