// Stand-in for the older caller-ID SDK version's caller avatar (com.calldorado.android.ui.views
// .CalldoradoCircleImageViewHelper), which no registry serves: a plain image view of the requested size.
package com.calldorado.android.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calldorado.data.Search;

public class CalldoradoCircleImageViewHelper {
    private final ImageView view;

    public CalldoradoCircleImageViewHelper(Context context) {
        view = new ImageView(context);
    }

    public void init(boolean large, Search search, int size) {
        int px = Math.round(size * 8 * view.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(px, px));
    }

    public View getView() {
        return view;
    }
}
