// Stand-in for androidx.viewbinding:viewbinding (the view binding runtime; not served by the registry here).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one layout. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
