/*
 * Turns a JSON news payload into article records and stores them through NewsRepositoryKotlin on a
 * background coroutine. launchNewsInsert starts the work and returns at once. processData filters
 * out null or empty payloads, and insertNewsItems walks each topic and its headlines, building one
 * NewsItemKotlin per headline. All members live in the companion, so the class is used without an
 * instance.
 */
package unnamed

import android.content.Context
import com.calldorado.ui.news.data.NewsItemKotlin
import com.calldorado.ui.news.db.NewsRepositoryKotlin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

abstract class NewsDataHandler {
    companion object {
        private val TAG: String = NewsDataHandler::class.java.simpleName
        fun getTag(): String = TAG

        private suspend fun insertNewsItems(
            data: JSONObject,
            context: Context,
        ) {
            Logger.e("NewsDebug", "insert: inserting news into DB")
            val repository = NewsRepositoryKotlin(context)
            try {
                // Expects an object whose livenews-headline array holds topics, each with a
                // topic-id and a headline array of article objects.
                val topics = data.getJSONArray("livenews-headline")

                for (i in 0 until topics.length()) {
                    // get(...).toString() accepts a topic-id given either as a number or as a
                    // string.
                    val topicId =
                        topics
                            .getJSONObject(i)
                            .get("topic-id")
                            .toString()
                    val articles = topics.getJSONObject(i).getJSONArray("headline")
                    for (j in 0 until articles.length()) {
                        // Every article field is read with getString, so a missing key throws
                        // JSONException and ends the whole loop, while articles stored before it
                        // stay stored. Example: with two topics of three headlines each, where the
                        // fifth headline lacks locale, four articles reach the repository.
                        val headLineId =
                            articles
                                .getJSONObject(j)
                                .getString("headline-id")
                        val title = articles.getJSONObject(j).getString("title")
                        val description =
                            articles
                                .getJSONObject(j)
                                .getString("description")
                        val providerHeadlineUrl =
                            articles
                                .getJSONObject(j)
                                .getString("provider-headline-url")
                        val imageUrl =
                            articles
                                .getJSONObject(j)
                                .getString("image-url")
                        val publishedTimeStamp =
                            articles
                                .getJSONObject(j)
                                .getString("published-timestamp")
                        val countryId =
                            articles
                                .getJSONObject(j)
                                .getString("country-id")
                        val createTimeStamp =
                            articles
                                .getJSONObject(j)
                                .getString("create-timestamp")
                        val locale = articles.getJSONObject(j).getString("locale")
                        val sourceName =
                            articles
                                .getJSONObject(j)
                                .getString("source-name")
                        val sourceHeadlineUrl =
                            articles
                                .getJSONObject(j)
                                .getString("source-headline-url")

                        // The fourth argument is always an empty string; nothing is read from the
                        // JSON for it.
                        val article =
                            NewsItemKotlin(
                                headLineId,
                                title,
                                description,
                                "",
                                providerHeadlineUrl,
                                imageUrl,
                                publishedTimeStamp,
                                countryId,
                                createTimeStamp,
                                locale,
                                SourceItem(
                                    sourceName = sourceName,
                                    sourceHeadlineUrl = sourceHeadlineUrl,
                                ),
                                topicId,
                            )
                        // Articles are passed to repository.b one at a time, not as a batch.
                        repository.b(article)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        private suspend fun processData(
            data: JSONObject?,
            context: Context,
        ) {
            // Comparing the text to "{}" skips an object with no keys. Such payloads, and null,
            // are only logged.
            if (data != null && data.toString() != "{}") {
                Companion.insertNewsItems(data, context)
            } else {
                Logger.e(Companion.getTag(), "data: $data")
            }
        }

        fun launchNewsInsert(
            data: JSONObject,
            context: Context,
        ) {
            // Each call creates its own scope on Dispatchers.Default that nothing keeps or
            // cancels, so the caller gets no result or error back.
            CoroutineScope(Dispatchers.Default).launch {
                processData(data, context)
            }
        }
    }
}
