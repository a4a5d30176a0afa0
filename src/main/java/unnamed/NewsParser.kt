/*
 * Takes a news JSON payload, saves each article through NewsRepositoryKotlin and notifies
 * NewsChain's listener. processNewsAsync launches the work on the IO dispatcher. handleNewsData
 * reports onNoNews for a null or empty payload. Otherwise parseArticles cleans and stores the
 * articles one at a time.
 */
package unnamed

import android.content.Context

import com.calldorado.receivers.chain.NewsChain
import com.calldorado.ui.news.db.NewsRepositoryKotlin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class NewsParser {

    companion object {

        private val tag: String = NewsParser::class.java.simpleName

        fun getTag() = tag

        /**
         * Removes ADVERTISEMENT and AD marker lines along with their surrounding newlines, then
         * widens each remaining newline, e.g. "a\nb" becomes "a \n \nb".
         */
        private fun stripAdMarkers(content: String): String {
            return content.replace("\nADVERTISEMENT\n", "")
                .replace("\nAD\n", "")
                .replace("\n", " \n \n")
        }

        private suspend fun parseArticles(data: JSONObject, context: Context) {
            val newsRepo = NewsRepositoryKotlin(context)
            val articles: JSONArray
            // A JSONException ends the loop, so articles before the bad one stay saved and later
            // ones are skipped.
            try {
                articles = data.getJSONArray("article")
                for (i in 0 until articles.length()) {
                    val paragraphs: String =
                        stripAdMarkers(articles.getJSONObject(i).get("content").toString())
                    val headline: String = articles.getJSONObject(i).get("headline-id").toString()

                    newsRepo.saveArticle(headline, paragraphs)
                    NewsChain.newsListener?.onArticle(paragraphs)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        fun processNewsAsync(data: JSONObject, context: Context) {
            // Each call builds its own scope, so the caller cannot cancel this work.
            CoroutineScope(Dispatchers.IO).launch {
                handleNewsData(data, context)
            }
        }

        private suspend fun handleNewsData(data: JSONObject?, context: Context) {
            if ((data == null || data.toString() == "{}")) {
                NewsChain.newsListener?.onNoNews()
                Logger.e(getTag(), "data: $data")
                return
            }
            parseArticles(data, context)
        }
    }
}
