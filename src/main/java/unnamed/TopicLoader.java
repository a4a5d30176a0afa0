/*
 * Runnable that NewsExpandedFragment posts after a chip click; it asks NewsFeedManager for the
 * news of whichever topic is selected when it runs.
 */
package unnamed;

import com.calldorado.ui.news.NewsFeedManager;

class TopicLoader implements Runnable {
    private final NewsExpandedFragment fragment;

    TopicLoader(NewsExpandedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NewsFeedManager.getInstance(NewsExpandedFragment.getAttachedContext(fragment)).loadTopicNews(((TopicEntity) NewsExpandedFragment.getTopics(fragment).get(NewsExpandedFragment.getSelectedIndex(fragment))).getTopicId(), fragment);
    }
}
