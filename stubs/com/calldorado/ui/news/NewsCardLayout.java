// Stand-in for the caller-ID SDK's "more news" card (com.calldorado.ui.news.NewsCardLayout), which no registry serves:
// there are no stored articles, so the card is an empty frame holding no article.
package com.calldorado.ui.news;

import android.content.Context;
import android.widget.FrameLayout;

import com.calldorado.ui.news.data.NewsItemKotlin;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NewsCardLayout extends FrameLayout {
    private Function1<String, Unit> onCardClicked;

    public NewsCardLayout(String topicId, boolean large, int position, Context context) {
        super(context);
    }

    public void setOnCardClicked(Function1<String, Unit> onCardClicked) {
        this.onCardClicked = onCardClicked;
    }

    public NewsItemKotlin getNewsItem() {
        return null;
    }
}
