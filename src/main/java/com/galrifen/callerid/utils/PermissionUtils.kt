package com.galrifen.callerid.utils

import android.app.Activity
import android.content.Intent
import com.galrifen.callerid.activities.AnimPermissionActivity

/**
 * Shows the animated hint over a system settings page that the app has just opened, with the text
 * telling the user which switch to turn on.
 */
object PermissionUtils {

    @JvmStatic
    fun startPermissionActivity(activity: Activity?, title: String?) {
        // A null activity is ignored, so a caller whose screen is gone starts nothing.
        if (activity == null) return
        val intent = Intent(activity, AnimPermissionActivity::class.java)
        // The key has to match the one AnimPermissionActivity reads the title from.
        intent.putExtra("_permission_title", title)
        activity.startActivity(intent)
    }
}
