// Stand-in for the caller-ID SDK's news store (com.calldorado.ui.news.db.NewsRepositoryKotlin), which no registry
// serves: the SDK's news database is not rebuilt, so nothing is kept and every query answers empty (no topics, no
// articles, count 0).
package com.calldorado.ui.news.db;

import android.content.Context;

import com.calldorado.ui.news.data.NewsItemKotlin;

import java.util.ArrayList;
import java.util.List;

import unnamed.TopicEntity;

public class NewsRepositoryKotlin {
    public interface OnGetAllTopics {
        void d(List<String> topics);
    }

    /** Told the articles of a topic. */
    public interface OnGetAllTopicsCompleteTest {
        void onTopicsFetched(List articles);
    }

    public interface OniSMoreThanSpecificNumOfNewsInDatabase {
        void a(Long count);
    }

    public interface OnGetAllTopicsWithALotArticles {
        void a(Long count);
    }

    public interface OnIsTableEmptyComplete {
        void onComplete(Long size);
    }

    /** Told the topic of a stored article (null: none). */
    public interface OnGetTopic {
        void onTopic(TopicEntity topic);
    }

    public NewsRepositoryKotlin(Context context) {
    }

    /** Stores an article. */
    public void b(NewsItemKotlin article) {
    }

    public void saveArticle(String headlineId, String text) {
    }

    public void saveTopic(TopicEntity topic) {
    }

    public void saveTopicNames(List<String> topicNames) {
    }

    /** All topic names. */
    public void c(OnGetAllTopics callback) {
        callback.d(new ArrayList<>());
    }

    /** Whether the store holds more articles than its limit: the count. */
    public void f(OniSMoreThanSpecificNumOfNewsInDatabase callback) {
        callback.a(0L);
    }

    /** The number of articles of a topic. */
    public void d(OnGetAllTopicsWithALotArticles callback, String topic) {
        callback.a(0L);
    }

    /** Removes the oldest articles of a topic. */
    public void g(String topic, Long count) {
    }

    public void isTableEmpty(OnIsTableEmptyComplete callback) {
        callback.onComplete(0L);
    }

    /** The topic stored for a topic id. */
    public void l(String topicId, OnGetTopic callback) {
        callback.onTopic(null);
    }
}
