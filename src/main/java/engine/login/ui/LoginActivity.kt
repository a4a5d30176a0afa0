package engine.login.ui

import android.accounts.Account
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

import engine.app.listener.DialogEventListner
import engine.app.retrofit.api.ApiHelper
import engine.app.utils.EngineConstant
import engine.login.helper.LoginHelper

import kotlinx.coroutines.launch

/**
 * Shows the login dialog when the user is not signed in and a click_type extra is given, then
 * finishes once sign-in ends.
 */
class LoginActivity : AppCompatActivity() {

    companion object

    private lateinit var googleSignInClient: GoogleSignInClient

    private val loginHelper = LoginHelper() // Helper class for login-related functions

    // Initialize method for sign-in client
    private fun initSignInClient() {
        //Put condition to check if login than dont initialize signInClient
        if (!loginHelper.isSignedIn(this))
            {
                val googleSignInOptions =
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                        .build()
                val options: GoogleSignInOptions =
                    googleSignInOptions

                googleSignInClient = GoogleSignIn.getClient(this, options)
            }
    }



    private fun signIn() {
        // An already signed-in user is never prompted again, and the activity stays open.
        if (!loginHelper.isSignedIn(this)) {
            val googleSignInOptions =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                    .build()
            val options: GoogleSignInOptions =
                googleSignInOptions
            googleSignInClient = GoogleSignIn.getClient(this, options)
            googleSignInClient.let {
                val intent: Intent = it.signInIntent

                // 1987 is the request code matched in onActivityResult, so the two values must
                // stay equal.
                startActivityForResult(intent, 1987)
            }
        } else {
            // User is already signed in, no need to prompt for sign-in
            println("LoginActivity.signIn sdjkghaks user already login")

        }
    }

    fun showLoginDialog(type : String){
        EngineConstant.showLoginDialog(this,type,object :
            DialogEventListner {
            override fun onAccept() {
                //if positive button click then sign in
                signIn()
            }

            override fun onDecline() {
                //if negative button click dismiss current screen
                finish()
            }

        })
    }



    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every outcome of this request finishes the activity, on success and on each failure
        // code.
        if (requestCode == 1987) {

            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                val email = account?.email
                val displayName = account.displayName
                val id = account.id
                val androidAccount: Account? = account.account
                val photoUrl = account.photoUrl

                // Print the user information
                Log.d("Login handlerrr 001", "User signed in successfully: $email $displayName $id $androidAccount $photoUrl")




                // The result intent is parsed a second time so that saveSignInResult gets its own
                // task to read.
                val task2 = GoogleSignIn.getSignedInAccountFromIntent(data)
                loginHelper.saveSignInResult(this, task2)

                // The launch is bound to lifecycleScope, so finish() right after it can cancel
                // registration before it completes.
                lifecycleScope.launch {
                    account.id?.let {
                        ApiHelper.updateUserLoginAPI(this@LoginActivity, it)
                    }
                }


                finish()



            } catch (e: ApiException) {


                // Status 4 means sign-in is required and 16 means it was cancelled; both only log
                // and close the screen.
                when (e.statusCode) {
                    4 -> {
                        // Sign-in was required but not completed
                        finish()
                        Log.e("Login handlerrr 003>>>>>>>", "Sign-in required, but not completed")
                        // You might want to prompt the user again or notify them that the sign-in is mandatory.
                    }
                    16 -> {
                        // The sign-in prompt was dismissed by the user
                        finish()
                        Log.e("Login handlerrr 002>>>>>", "Sign-in prompt dismissed by user")
                        // You might want to provide feedback to the user or allow them to try signing in again.
                    }
                    else -> {
                        Log.e("Login handlerrr 004>>>>>", "Sign-in failed: " + e.message)
                        // Handle other specific cases if needed
                        finish()
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Check if the user is signed in
        val isUserSignedIn = loginHelper.isSignedIn(this)

        // Retrieve click_type from intent extras
        val clickType = intent.getStringExtra("click_type")

        println("LoginActivity.onCreate adsjfzgkhsakjd $isUserSignedIn")
        // If user is not signed in and click_type is provided, show the login dialog
        if (!isUserSignedIn && clickType != null) {
            // Without click_type, no dialog is shown, so the screen stays open until sign-in or
            // back navigation.
            showLoginDialog(clickType)
        }
        initSignInClient()

    }
}
