// Stand-in for the caller-ID SDK's start-up helper (unnamed.AppInitializer), which the tree lacks: the SDK is not
// started here, so there is nothing to initialize.
package unnamed

import android.content.Context

class AppInitializer {
    companion object {
        fun initialize(context: Context) {
        }
    }
}
