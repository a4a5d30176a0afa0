/*
 * Looks up every broadcast receiver registered for the page-impression action and sends each one
 * the intent addressed to it explicitly, one sendBroadcast per receiver.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public abstract class PageImpressionSender {
    private static final String TAG = "b_1";

    public static void broadcastPageImpressions(Context context) {
        try {
            PackageManager pm = context.getPackageManager();

            Intent intent = new Intent("com.cdo.page.impression");
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);

            for (ResolveInfo info : receivers) {
                // The same intent is retargeted on each pass; an explicit component reaches
                // manifest receivers that implicit broadcasts may not.
                intent.setComponent(
                        new ComponentName(info.activityInfo.applicationInfo.packageName,
                                info.activityInfo.name));

                Logger.n(TAG, "broadcastPageImpression");
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
