// Stand-in for the caller-ID SDK's NewsRepositoryKotlin (com.calldorado.ui.news.db.NewsRepositoryKotlin), which no registry serves.
package com.calldorado.ui.news.db;

public class NewsRepositoryKotlin {
}
