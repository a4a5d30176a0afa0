// Stand-in for the caller-ID SDK's news list layout (com.calldorado.ui.news.ExtraSpaceLayoutManager), which no
// registry serves: a plain vertical list.
package com.calldorado.ui.news;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ExtraSpaceLayoutManager extends LinearLayoutManager {
    public ExtraSpaceLayoutManager(Context context) {
        super(context);
    }
}
