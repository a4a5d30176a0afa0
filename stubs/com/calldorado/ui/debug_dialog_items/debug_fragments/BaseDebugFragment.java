// Stand-in for the caller-ID SDK's debug page base (com.calldorado.ui.debug_dialog_items.debug_fragments
// .BaseDebugFragment), which no registry serves: a fragment that inflates the page's layout, lets the page set it up,
// and tells it when the view is ready and shown.
package com.calldorado.ui.debug_dialog_items.debug_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseDebugFragment extends Fragment {
    protected abstract int getLayoutId();

    protected abstract View setupView(View view);

    protected abstract void onViewReady(View layout);

    protected abstract void onLoaded();

    public abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupView(inflater.inflate(getLayoutId(), container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view);
        onLoaded();
    }
}
