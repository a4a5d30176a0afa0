// Stand-in for the caller-ID SDK's news feed (com.calldorado.ui.news.NewsFeedManager), which no registry serves: the
// SDK's news server is not reached, so there are no topics and no articles.
package com.calldorado.ui.news;

import android.content.Context;

import com.calldorado.ui.news.db.NewsRepositoryKotlin;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedManager {
    /** Told the news topics. */
    public interface TopicListener {
        void onTopicsLoaded(List topics);
    }

    private static final NewsFeedManager INSTANCE = new NewsFeedManager();

    public static NewsFeedManager getInstance(Context context) {
        return INSTANCE;
    }

    public void addListener(TopicListener listener) {
        listener.onTopicsLoaded(new ArrayList<>());
    }

    public void loadTopicNews(String topicId, NewsRepositoryKotlin.OnGetAllTopicsCompleteTest callback) {
        callback.onTopicsFetched(new ArrayList<>());
    }
}
