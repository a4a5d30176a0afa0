/*
 * Keeps one remote-config string for the process using Firebase Remote Config. obtain() lazily
 * creates the singleton, whose init sets a minimum fetch interval and a default for the single key
 * from FirebaseConfigConstant. fetchConfig() fetches and activates asynchronously, and
 * onFetchComplete then copies the remote value into configValue, which until then keeps its
 * initial value.
 */
package engine.app.remote_config

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class FirebaseConfig private constructor() {
    companion object {
        private var instance: FirebaseConfig? = null

        private val configInstance: FirebaseConfig?
            get() = instance

        private fun setInstance(config: FirebaseConfig?) {
            instance = config
        }

        @JvmStatic
        fun obtain(): FirebaseConfig {
            // The second check inside the lock stops a thread that waited there from creating
            // another instance after the first one finished.
            if (configInstance == null) {
                synchronized(FirebaseConfig::class.java) {
                    if (configInstance == null) {
                        setInstance(FirebaseConfig())
                    }
                }
            }
            return configInstance!!
        }

        private fun onFetchComplete(
            remoteConfig: FirebaseConfig?,
            task: Task<Boolean?>
        ) {
            // fetchAndActivate yields true only when newly fetched values were activated; a failed
            // task or a false result leaves configValue as it was.
            if (task.isSuccessful && task.result == true) {
                remoteConfig!!.loadConfigValue()
            }
        }
    }

    private val TAG = "FirebaseConfig"

    /**
     * 21600 seconds is six hours; within that window fetches are served from the cache.
     */
    val fetchIntervalSeconds: Long = 21600 // cache expiration in seconds

    private var configValue = "2"

    private val remoteConfig: FirebaseRemoteConfig
    private val remoteConfigSettings: FirebaseRemoteConfigSettings

    fun loadConfigValue()
    {
        configValue = remoteConfig.getString(FirebaseConfigConstant.configKey())
    }

    init {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(fetchIntervalSeconds)
            .build()

        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        remoteConfig.setDefaultsAsync(
            mapOf(
                Pair(FirebaseConfigConstant.configKey(), FirebaseConfigConstant.defaultValue()),
            )
        )
    }

    /**
     * Returns at once; the completion listener later passes this instance to onFetchComplete.
     */
    fun fetchConfig(context: Context?) {
        remoteConfig.fetchAndActivate().addOnCompleteListener() { task ->
            onFetchComplete(
                this,
                task
            )
        }
    }
}
