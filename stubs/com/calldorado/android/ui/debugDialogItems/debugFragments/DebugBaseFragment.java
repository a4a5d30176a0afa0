// Stand-in for the older caller-ID SDK version's debug page base
// (com.calldorado.android.ui.debugDialogItems.debugFragments.DebugBaseFragment), which no registry serves: a fragment
// whose view is the page's content view (built in code when the page has no layout).
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class DebugBaseFragment extends Fragment {
    protected abstract int getLayoutId();

    protected abstract View createContentView(View contentView);

    public abstract String getPageName();

    public abstract void onContentShown();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
        return createContentView(layout);
    }

    /** A thin grey line between two settings. */
    protected View createSeparator() {
        View separator = new View(getContext());
        separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        separator.setBackgroundColor(Color.LTGRAY);
        return separator;
    }
}
