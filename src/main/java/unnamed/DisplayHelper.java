/*
 * Caches the window manager, the resources' display metrics and the default display in static
 * fields; each initDisplayMetrics call replaces all three using the given context.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class DisplayHelper {
    private static WindowManager windowManager;
    private static DisplayMetrics displayMetrics;
    private static Display display;

    public static void initDisplayMetrics(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = context.getResources().getDisplayMetrics();
        display = windowManager.getDefaultDisplay();
    }
}
