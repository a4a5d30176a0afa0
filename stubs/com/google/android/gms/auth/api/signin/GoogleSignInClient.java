// Stand-in for Google Sign-In's client (com.google.android.gms.auth.api.signin.GoogleSignInClient, in
// play-services-auth, not served here). Signing out of no account succeeds; the sign-in intent names the Play
// services sign-in screen, whose result the GoogleSignIn stand-in always reads as "no account".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
