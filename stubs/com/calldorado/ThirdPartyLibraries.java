// Stand-in for the caller-ID SDK's third-party library switch (com.calldorado.ThirdPartyLibraries), which no registry
// serves: the third-party SDKs it starts are not bundled here, so there is nothing to stop or clear.
package com.calldorado;

import android.content.Context;

public class ThirdPartyLibraries {
    public static void stopLibraries(Context context) {
    }

    public static void clearLibraryData(Context context) {
    }
}
