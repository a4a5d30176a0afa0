package engine.app.server.v2;

import android.content.Context;

/**
 * Ids and intent actions the engine shares with the app, and the app's name.
 */
public class DataHubConstant {

    /** The id this app is known by on the engine's server. */
    public static final String APP_ID = "com.galrifen.callerid";
    /** Opens the app's launch screen (notification taps). */
    public static final String APP_LAUNCH_ACTION = "com.galrifen.callerid.APP_LAUNCH";
    /** Opens the screen that handles a push's click type and value. */
    public static final String CUSTOM_ACTION = "com.galrifen.callerid.CUSTOM_ACTION";

    /** Launches counted in this process; the launch flow raises it. */
    public static int appLaunchCount = 0;

    /**
     * Kept as given. Any context of this app reads the same name.
     */
    private final Context context;

    public DataHubConstant(Context context) {
        this.context = context;
    }

    public String getAppName() {
        // loadLabel gives the label the launcher shows, so the text follows the device language
        // and changes with it.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
