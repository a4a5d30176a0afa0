/*
 * Parses a JSON object of live news topics, writes them to the news repository off the main
 * thread, and may then start a config update. insertTopicsInBackground launches
 * insertOrUpdateTopics on the IO dispatcher. That method asks the repository whether its table is
 * empty, and the callback starts a new IO coroutine running storeTopics for an empty table or
 * storeTopicNames otherwise. Both read the "livenews-topic" array of objects with "topic-id" and
 * "topic-name" fields.
 */
package unnamed

import android.content.Context
import com.calldorado.CalldoradoApplication
import com.calldorado.receivers.chain.ChainHelper
import com.calldorado.ui.news.db.NewsRepositoryKotlin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class NewsTopicLoader {
    companion object {

        private val TAG: String = NewsTopicLoader::class.java.simpleName

        private suspend fun insertOrUpdateTopics(data: JSONObject, context: Context) {
            val newsRepo = NewsRepositoryKotlin(context)
            // An object with no keys serializes to "{}", so it skips the repository and is only
            // logged, while the refresh check below still runs.
            if (data.toString() != "{}") {
                newsRepo.isTableEmpty(object : NewsRepositoryKotlin.OnIsTableEmptyComplete {
                    override fun onComplete(size: Long?) {
                        // A null size takes the else branch, the same as any non-zero count.
                        if (size == 0L) {
                            CoroutineScope(Dispatchers.IO).launch {
                                storeTopics(data, newsRepo)
                            }
                        } else CoroutineScope(Dispatchers.IO).launch {
                            storeTopicNames(data, newsRepo)
                        }
                    }
                })
            } else {
                Logger.e(getTag(), "data: $data")
            }
            Logger.e("NewsDebug", "insertOrUpdateTopics: should trigger get headline list  = showUpdateNews = ${CardHelper.shouldRefreshConfigs(context)}")

            // This check does not wait for the topic writes, because those run in separately
            // launched coroutines.
            if (CardHelper.shouldRefreshConfigs(context)) {
                CalldoradoApplication.getInstance(context).getConfigs().newsPrefs.setLastRefresh(System.currentTimeMillis())
                ChainHelper.triggerUpdate(context)
            }
        }

        private suspend fun storeTopics(data: JSONObject, newsRepo: NewsRepositoryKotlin) {
            var jsonObj: TopicEntity?
            val jsonList: JSONArray
            try {
                jsonList = data.getJSONArray("livenews-topic")
                // A JSONException on any element ends the loop, so earlier topics stay saved. For
                // example, a missing "topic-id" at index 2 of 5 keeps only indexes 0 and 1.
                for (index in 0 until jsonList.length()) {
                    jsonObj = TopicEntity(jsonList.getJSONObject(index).get("topic-id").toString(),
                        jsonList.getJSONObject(index).get("topic-name").toString())
                    newsRepo.saveTopic(jsonObj)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        private suspend fun storeTopicNames(data: JSONObject, newsRepo: NewsRepositoryKotlin) {
            // This list holds each parsed topicId in array order.
            val topicNames: MutableList<String> = ArrayList<String>()
            var jsonObj: TopicEntity?
            val jsonList: JSONArray
            try {
                jsonList = data.getJSONArray("livenews-topic")
                for (index in 0 until jsonList.length()) {
                    jsonObj = TopicEntity(jsonList.getJSONObject(index).get("topic-id").toString(),
                        jsonList.getJSONObject(index).get("topic-name").toString())
                    topicNames.add(jsonObj.topicId)
                    newsRepo.saveTopic(jsonObj);
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // This call runs even after a JSONException, so it can get a partial list, or an empty
            // one when the array key is missing.
            newsRepo.saveTopicNames(topicNames)
        }

        fun getTag(): String = TAG

        fun insertTopicsInBackground(data: JSONObject, context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                insertOrUpdateTopics(data, context)
            }
        }

    }
}
