// Stand-in for the caller-ID SDK's aftercall view model (com.calldorado.ui.aftercall.fragments.AftercallViewModel),
// which no registry serves: it keeps the chosen news topic; the aftercall screen it drives is not rebuilt.
package com.calldorado.ui.aftercall.fragments;

import android.util.Size;

import androidx.lifecycle.ViewModel;

import com.calldorado.ui.news.data.NewsItemKotlin;

public class AftercallViewModel extends ViewModel {
    /** The aftercall header's size (0: not measured). */
    public static Size headerSize = new Size(0, 0);

    private String selectedTopic;

    public String getSelectedTopic() {
        return selectedTopic;
    }

    public void onTopicSelected(String topicId) {
        selectedTopic = topicId;
    }

    public void onNewsItemClicked(NewsItemKotlin item, int index) {
    }

    public void closeAd() {
    }
}
