// Stand-in for the caller-ID SDK's NewsItemKotlin (com.calldorado.ui.news.data.NewsItemKotlin), which no registry serves.
package com.calldorado.ui.news.data;

public class NewsItemKotlin {
}
