package engine.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Manages the global interceptor for showing an overlay later, when a resumed activity exists.
 */
@SuppressLint("StaticFieldLeak")
object FullAdsExpandingOverlayHelper : Application.ActivityLifecycleCallbacks {

    /**
     * Set by nothing shown here, so showOverlayOnResume is reached only if another path sets this
     * flag to true.
     */
    private var showOnResume = false
    private var currentActivity: Activity? = null

    /** This is invoked in the onResume of invoked Activity*/
    override fun onActivityResumed(activity: Activity) {
        // Holds the latest resumed activity; the object is process-wide, so this reference must be
        // released on pause.
        this.currentActivity = activity
        if (showOnResume) {
            showOverlayOnResume(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the paused activity is the one held, so a newer activity resumed before
        // the old one pauses is not dropped.
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    /** Hook called on resume while an overlay is pending; currently does nothing. */
    private fun showOverlayOnResume(activity: Activity) {
    }


    /** Currently does nothing. */
    @JvmStatic
    fun validateActivity(activity: Activity) {
    }
}
