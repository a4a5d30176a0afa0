// Stand-in for the caller-ID SDK's NewsCardLayout (com.calldorado.ui.news.NewsCardLayout), which no registry serves.
package com.calldorado.ui.news;

public class NewsCardLayout {
}
