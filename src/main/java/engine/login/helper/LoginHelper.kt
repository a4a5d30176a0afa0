/*
 * Wraps Google Sign-In for saving the signed-in account, checking sign-in state and signing out,
 * with LoginPreference and GCMPreferences as the shared stored state. On sign-out, signOut builds
 * an email-scoped client and runs its sign-out task. Only when that task succeeds does
 * handleSignInResult wipe the stored login data, reset the credit count, user id and user name,
 * and then post a delayed local logout broadcast.
 */
package engine.login.helper

import android.content.Context
import android.content.Intent
import android.os.Handler

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

import engine.app.fcm.GCMPreferences
import engine.app.rest.rest_utils.RestUtils
import engine.login.pref.LoginPreference
import engine.login.response.LoginData

class LoginHelper {
    fun signOut(context: Context) {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()

        val signOut: GoogleSignInClient = GoogleSignIn.getClient(
            context, gso
        )
        // The listener runs whether sign-out succeeded or failed; handleSignInResult checks
        // isSuccessful, so a failed sign-out leaves all stored values unchanged.
        signOut.signOut().addOnCompleteListener { task ->
            handleSignInResult(context, task)

        }
    }

    fun saveSignInResult(context: Context, task: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed, and the catch below then skips
            // saving, so earlier stored login data stays in place.
            val account = task.getResult(ApiException::class.java)
            // Save user details in LoginPreference
            val loginData = LoginData(
                id = account.id,
                photoUrl = account.photoUrl.toString(),
                email = account.email,
                name = account.displayName
            )
            LoginPreference(context).saveLoginData(loginData)

        } catch (e: ApiException) {
            // Sign-in errors are ignored
        }
    }


    private fun handleSignInResult(context: Context, it: Task<Void?>) {
        if (it.isSuccessful) {
            // Perform sign-out actions
            LoginPreference(context).saveLoginData(null)
            // clear() empties the whole preference file, including the key that saveLoginData just
            // wrote.
            LoginPreference(context).clear()
            // Set integer value
            GCMPreferences(context).setCreditCount(0)

            // Set string values
            GCMPreferences(context).setUserId(RestUtils.getDeviceId())
            // The user id falls back to the device id and the name to "NA" after logout.
            GCMPreferences(context).setUserName("NA")

            // Delay the broadcast to allow storage update
            Handler().postDelayed({
                // Runs 1500 ms later on the Handler's looper. Receivers registered for the
                // "TestCreditSystem" action get google_logout=true.
                sendLogoutBroadcast(context)
            }, 1500)
        }
    }

    fun isSignedIn(context: Context): Boolean {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        // False when no last signed-in account is available.
        return account != null
    }

    private fun sendLogoutBroadcast(context: Context) {
        val intent = Intent("TestCreditSystem").apply {
            putExtra("google_logout", true)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
