// Stand-in for com.calldorado.util.Util (the caller-ID SDK's helpers, not served): the prefix of a log line, the time.
package com.calldorado.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
    public static String getLogPrefix() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
