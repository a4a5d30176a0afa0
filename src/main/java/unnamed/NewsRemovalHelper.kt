/*
 * Trims stored news in a chain of repository callbacks, using limits from shared preferences.
 * cleanUpNews starts trimNewsOverLimit, which compares the value passed to repo.f's callback with
 * "total-num-news" (default 200). When that limit is exceeded, loadAllTopics hands the list from
 * repo.c's callback to trimTopicArticles. For each topic, trimTopicArticles compares repo.d's
 * callback value with "num-topic-news" (default 20) and passes the topic and the excess to repo.g.
 * Each step launches a new Default-dispatcher coroutine, so callers never wait for the work to
 * finish.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.calldorado.ui.news.db.NewsRepositoryKotlin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class NewsRemovalHelper {
    companion object {
        private val TAG: String = NewsRemovalHelper::class.java.simpleName

        private suspend fun loadAllTopics(context: Context, repo: NewsRepositoryKotlin){
            repo.c(object : NewsRepositoryKotlin.OnGetAllTopics {
                override fun d(listOfTopics: MutableList<String>?) {
                    CoroutineScope(Dispatchers.Default).launch {
                        trimTopicArticles(listOfTopics, context, repo)
                    }

                }
            })
        }

        private suspend fun trimNewsOverLimit(context: Context){
            val repo = NewsRepositoryKotlin(context)
            val sp: SharedPreferences = context.getSharedPreferences("news_removal_preferences", Context.MODE_PRIVATE)
            repo.f(object : NewsRepositoryKotlin.OniSMoreThanSpecificNumOfNewsInDatabase {
                override fun a(aLot: Long?) {
                    if(aLot != null) {
                        // For example, with no stored limit, 250 exceeds the default of 200, so
                        // trimming continues; a value of 200 or less, or null, ends the chain.
                        if(aLot > sp.getLong("total-num-news", 200L)) {
                            CoroutineScope(Dispatchers.Default).launch {
                                loadAllTopics(context, repo)
                            }
                        }
                    }

                }

            })
        }

        private suspend fun trimTopicArticles(listOfTopics: MutableList<String>?, context: Context, repo: NewsRepositoryKotlin){
            val sp: SharedPreferences = context.getSharedPreferences("news_removal_preferences", Context.MODE_PRIVATE)
            // A null list does nothing, and each topic gets its own repository callback.
            listOfTopics?.forEach { topic ->
                if (topic != null) {
                    repo.d(object : NewsRepositoryKotlin.OnGetAllTopicsWithALotArticles{
                        override fun a(num: Long?) {
                            if(num != null){
                                if(num > sp.getLong("num-topic-news", 20L)){
                                    // For example, 27 with the default limit of 20 gives 7, which
                                    // is passed to repo.g with this topic.
                                    val excessNews = num - sp.getLong("num-topic-news", 20L)
                                    CoroutineScope(Dispatchers.Default).launch {
                                        repo.g(topic, excessNews)
                                    }
                                }
                            }

                        }

                    }, topic)
                }
            }
        }

        /**
         * This is the entry point; it returns immediately and gives no completion signal.
         */
        fun cleanUpNews(context: Context){
            CoroutineScope(Dispatchers.Default).launch {
                trimNewsOverLimit(context)
            }
        }
    }
}
