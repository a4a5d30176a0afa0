// Stand-in for the caller-ID SDK's news article (com.calldorado.ui.news.data.NewsItemKotlin), which no registry serves:
// the article's values, under the plain names and the SDK's obfuscated getters the callers use.
package com.calldorado.ui.news.data;

import java.io.Serializable;

import unnamed.SourceItem;

public class NewsItemKotlin implements Serializable {
    private final String headlineId;
    private final String title;
    private final String description;
    private String content;
    private final String link;
    private final String imageUrl;
    private final String publishedTimestamp;
    private final String countryId;
    private final String createTimestamp;
    private final String locale;
    private final SourceItem source;
    private final String topicId;

    public NewsItemKotlin(String headlineId, String title, String description, String content, String link,
            String imageUrl, String publishedTimestamp, String countryId, String createTimestamp, String locale,
            SourceItem source, String topicId) {
        this.headlineId = headlineId;
        this.title = title;
        this.description = description;
        this.content = content;
        this.link = link;
        this.imageUrl = imageUrl;
        this.publishedTimestamp = publishedTimestamp;
        this.countryId = countryId;
        this.createTimestamp = createTimestamp;
        this.locale = locale;
        this.source = source;
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    /** Topic id. */
    public String a() {
        return topicId;
    }

    /** Title. */
    public String b() {
        return title;
    }

    /** Article text ("" until fetched). */
    public String d() {
        return content;
    }

    public void f(String content) {
        this.content = content;
    }

    /** Headline id. */
    public String g() {
        return headlineId;
    }

    /** Link to the article. */
    public String j() {
        return link;
    }

    public SourceItem k() {
        return source;
    }

    /** Published time stamp. */
    public String m() {
        return publishedTimestamp;
    }

    /** Description. */
    public String p() {
        return description;
    }

    /** Image address. */
    public String t() {
        return imageUrl;
    }
}
