// Stand-in for Firebase's app registry (com.google.firebase.FirebaseApp), which no registry serves: Firebase is never
// initialized here, so there are no apps.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    public static List<FirebaseApp> getApps(Context context) {
        return Collections.emptyList();
    }
}
