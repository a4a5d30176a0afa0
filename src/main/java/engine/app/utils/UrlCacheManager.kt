package engine.app.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import java.net.URL

class UrlCacheManager(private val context: Context) {

    private val TAG = "UrlCacheManager"
    private val cacheDirName = "banner_cache"
    private val mainHandler = Handler(Looper.getMainLooper())



    /**
     * CALLBACK banner cache file
     *
     * @param remoteUrl Remote URL of the file to cache
     * @param onCacheComplete Receives the local absolute path, or null on failure, on the main thread
     */
    fun cacheFile(
        remoteUrl: String,
        onCacheComplete: (localPath: String?) -> Unit
    ) {
        if (remoteUrl.isBlank()) {
            // Posted rather than called directly, so the callback always runs on the main thread,
            // even for a blank URL.
            notifyNullResult(onCacheComplete)
            return
        }
        /*
            FEATURE 1: Async caching with completion callback
         */
        Thread {
            downloadAndNotify(remoteUrl, onCacheComplete)
        }.start()
    }



    /**
     * Downloads the file from the remote URL and caches it locally.
     * Will NOT re-download if already cached.
     *
     * @param remoteUrl Remote URL of the file to cache
     * @return Local absolute path if successful, otherwise null
     */
    fun downloadToCache(remoteUrl: String): String? {
        if (remoteUrl.isBlank()) return null

        // 1. Get the file name (e.g. "1.webp")
        val fileName = remoteUrl.substringAfterLast('/')

        // 2. Create an internal cache directory (safer & automatically cleared on uninstall)
        val cacheDir = File(context.cacheDir, cacheDirName)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val localFile = File(cacheDir, fileName)

        // -----------------------------
        // FEATURE 2: Cache hit check → return immediately
        // -----------------------------
        if (localFile.exists() && localFile.length() > 0) {
            Log.d(TAG, "Cache Hit: File already exists at ${localFile.absolutePath}")
            return localFile.absolutePath
        }

        // -----------------------------
        // 3. Download & write to local storage
        // -----------------------------
        return try {
            Log.d(TAG, "Cache Miss: Starting download for $remoteUrl")

            URL(remoteUrl).openConnection().apply {
                // Both timeouts are 15000 ms, 15 seconds each for connecting and for waiting
                // between reads.
                connectTimeout = 15000
                readTimeout = 15000
                connect()
            }.getInputStream().use { input ->
                localFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            Log.d(TAG, "Download successful, cached at: ${localFile.absolutePath}")
            localFile.absolutePath

        } catch (e: Exception) {
            // -----------------------------
            // FEATURE 3: Safe fallback → if download fails, return null so the caller can use the remote URL
            // -----------------------------
            Log.e(TAG, "Failed to cache file from $remoteUrl. Falling back to remote URL.", e)

            // Clean up incomplete files to avoid corrupted data
            if (localFile.exists()) {
                // A partial file left behind with nonzero length would otherwise be served as a
                // cache hit next time.
                localFile.delete()
            }
            null
        }
    }


    private fun downloadAndNotify(remoteUrl: String, onCacheComplete: (String?) -> Unit) {
        val result = downloadToCache(remoteUrl)
        mainHandler.post {
            onCacheComplete(result)
            Log.d(TAG, "cacheFileAsync: complete")
        }
    }

    private fun notifyNullResult(onCacheComplete: (String?) -> Unit) {
        mainHandler.post {
            onCacheComplete(null)
            Log.d(TAG, "cacheFileAsync: null")
        }
    }

}
