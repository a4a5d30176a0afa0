/*
 * Passes debug messages to Log.d only while the static enabled flag, which starts false, is set.
 */
package engine.app.utils;

import android.util.Log;

public class DebugLogger
{
    private static boolean enabled = false;

    public static void log(String tag, String message)
    {
        if (enabled)
        {
            Log.d(tag , message);
        }
    }
}
