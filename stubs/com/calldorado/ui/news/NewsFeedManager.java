// Stand-in for the caller-ID SDK's NewsFeedManager (com.calldorado.ui.news.NewsFeedManager), which no registry serves.
package com.calldorado.ui.news;

public class NewsFeedManager {
}
