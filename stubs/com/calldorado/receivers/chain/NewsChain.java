// Stand-in for the caller-ID SDK's news chain (com.calldorado.receivers.chain.NewsChain), which no registry serves: the
// listener told about fetched articles (none registered).
package com.calldorado.receivers.chain;

public class NewsChain {
    public interface NewsListener {
        void onArticle(String text);

        void onNoNews();
    }

    public static NewsListener newsListener;
}
