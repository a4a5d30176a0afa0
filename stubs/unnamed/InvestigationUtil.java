// Stand-in for the caller-ID SDK's diagnostics helper (unnamed.InvestigationUtil), which the tree lacks: timestamps
// are not kept.
package unnamed;

import android.content.Context;

public class InvestigationUtil {
    public static void saveTimestamp(Context context, String key) {
    }
}
