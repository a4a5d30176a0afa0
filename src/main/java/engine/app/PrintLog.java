package engine.app;

import android.util.Log;

/**
 * The engine's debug log line.
 */
public class PrintLog {

    public static void print(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d("PrintLog", String.valueOf(message));
    }
}
