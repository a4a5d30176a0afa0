package engine.app.rest.rest_utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Request helpers of the engine: the app's own details. Only the members the built code calls.
 */
public class RestUtils {

    /** The app's version code, or 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
