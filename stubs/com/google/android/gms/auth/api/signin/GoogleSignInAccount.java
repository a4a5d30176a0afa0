// Stand-in for Google Sign-In's account (com.google.android.gms.auth.api.signin.GoogleSignInAccount, in
// play-services-auth, not served here): the type the app reads. The GoogleSignIn stand-in never has an account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public abstract class GoogleSignInAccount {
    public abstract String getEmail();

    public abstract String getDisplayName();

    public abstract Uri getPhotoUrl();

    public abstract Set<Scope> getGrantedScopes();

    public abstract String getId();

    public abstract Account getAccount();
}
