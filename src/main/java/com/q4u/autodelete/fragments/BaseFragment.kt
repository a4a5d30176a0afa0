/*
 * Receives the result of a runtime permission request and clears the pending-request flag. When
 * the request code is 101 and there is at least one result, it passes whether the first permission
 * was granted to the stored callback, if one is set.
 */
package com.q4u.autodelete.fragments

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private var permissionRequested = false

    private var callback: ((Boolean) -> Unit)? = null
    private val permissionRequestCode = 101


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionRequested = false
        // An empty grantResults array means the request was interrupted, so the callback is not
        // called.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty()) {
            callback?.invoke(grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

    interface PromptPositiveButtonClick {
    }
}
