// Stand-in for the caller-ID SDK's text helper (com.calldorado.util.StringUtil), which no registry serves: the SDK's
// linkifying is not rebuilt, so the text comes back as given.
package com.calldorado.util;

import android.content.Context;

public class StringUtil {
    public static CharSequence linkify(Context context, String text, LinkifyModel link) {
        return text;
    }

    public static CharSequence g(Context context, String text, LinkifyModel link) {
        return linkify(context, text, link);
    }
}
