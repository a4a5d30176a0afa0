// Stand-in for the caller-ID SDK's ExtraSpaceLayoutManager (com.calldorado.ui.news.ExtraSpaceLayoutManager), which no registry serves.
package com.calldorado.ui.news;

public class ExtraSpaceLayoutManager {
}
