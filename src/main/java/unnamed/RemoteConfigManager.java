/*
 * Keeps one process-wide wrapper around Firebase Remote Config, created lazily under a lock.
 * Creation sets an eight-hour minimum fetch interval and starts an asynchronous fetch-and-activate
 * whose completion only logs the variant. The variant name comes from getVariantIndex, which
 * returns the fixed value 4, so getVariant yields "aftercall" regardless of the fetched values.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.locks.ReentrantLock;

public class RemoteConfigManager
{
    private static ReentrantLock lock = new ReentrantLock();
    private FirebaseRemoteConfig remoteConfig;

    private static RemoteConfigManager instance;

    private RemoteConfigManager(Context context)
    {
        // Without an initialized Firebase app, remoteConfig stays null, which makes fetchConfig a
        // no-op.
        if (FirebaseApp.getApps(context).isEmpty()) {
            Logger.w("CdoRemoteConfig", "CdoRemoteConfig not starting because Firebase has not been initialized in the app");
            return;
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // 60 * 60 * 8 = 28800 seconds, the shortest gap allowed between network fetches.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60 * 60 * 8)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        fetchConfig();
    }

    public void fetchConfig()
    {
        if (remoteConfig != null)
        {
            remoteConfig
                    .fetchAndActivate()
                    .addOnCompleteListener(this::onFetchComplete);
        }
    }

    private void onFetchComplete(Task<Boolean> task)
    {
            // The task result is not inspected; success and failure both only log.
            Logger.e("CdoRemoteConfig", "fetch: variant = " + getVariantIndex());
    }

    public String getVariant()
    {
        long variantIndex = getVariantIndex();
        // Indices 0 to 4 map to variant names; any other index gives the empty string.
        if (variantIndex == 0)
        {
            return "normal";
        }
        else if (variantIndex == 1)
        {
            return "overlay_first";
        }
        else if (variantIndex == 2)
        {
            return "card";
        }
        else if (variantIndex == 3)
        {
            return "snackbar";
        }
        else if (variantIndex == 4)
        {
            return "aftercall";
        }
        else
        {
            return "";
        }

    }

    /**
     * The context is used only when the first call creates the instance; later calls return the
     * existing one.
     */
    public static RemoteConfigManager getInstance(Context context)
    {
        lock.lock();
        if (instance == null)
        {
            instance = new RemoteConfigManager(context);
        }
        lock.unlock();

        return instance;

    }

    public long getVariantIndex()
    {
        return 4;
    }

}
