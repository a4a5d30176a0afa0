package engine.app.openads;

/**
 * Whether an app-open ad may show when the app comes back to the foreground. Screens clear it
 * before they send the user to another app or a system screen (permissions, share, settings),
 * so returning from there shows no app-open ad.
 */
public class AppOpenAdsHandler {

    /**
     * One flag for the whole process, true at each start. A screen that clears it decides when it
     * turns true again.
     */
    public static boolean canShowAppOpenAd = true;
}
