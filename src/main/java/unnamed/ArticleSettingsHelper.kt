/*
 * Parses a JSON payload of article limits and stores them as longs in the
 * "news_removal_preferences" shared preferences. onSettingsReceived returns at once and does the
 * work in a coroutine on the Default dispatcher. NewsRemovalHelper reads the stored
 * "total-num-news" and "num-topic-news" values as its trimming limits.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

abstract class ArticleSettingsHelper {
    companion object {
        private val TAG = ArticleSettingsHelper::class.java.simpleName

        private fun saveArticleSettings(articleSettings: JSONObject, context: Context) {
            // An empty object carries no settings, so nothing is opened or written.
            if(articleSettings.toString() != "{}"){
                var editor = context.getSharedPreferences("news_removal_preferences", Context.MODE_PRIVATE).edit()
                try {
                    // A missing key makes get throw JSONException, which is caught below and stops
                    // the rest of the array.
                    val settingsDatArray = articleSettings.getJSONArray("article-settings")
                    for(i in 0 until settingsDatArray.length()){
                        val totalNumNews = settingsDatArray.getJSONObject(i).get("total-num-news")
                        val numTopicNews = settingsDatArray.getJSONObject(i).get("num-topic-news")

                        // JSON numbers may be parsed as Integer or Long
                        if(totalNumNews != 0){
                            editor.putLong("total-num-news", (totalNumNews as Number).toLong())
                        }

                        if(numTopicNews != 0){
                            editor.putLong("num-topic-news", (numTopicNews as Number).toLong())
                        }

                        // Each element is committed in turn, so with two elements the second one's
                        // values overwrite the first's.
                        editor.commit()
                    }

                } catch (e: JSONException){
                    e.printStackTrace()
                }
            }
        }

        fun onSettingsReceived(data: JSONObject, context: Context) {
            CoroutineScope(Dispatchers.Default).launch {
                saveArticleSettings(data, context)
            }
        }
    }
}
