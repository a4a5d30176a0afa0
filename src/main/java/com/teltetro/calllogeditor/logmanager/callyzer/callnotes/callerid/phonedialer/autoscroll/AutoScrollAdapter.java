/*
 * Supplies a ViewPager with pages taken from a list of prebuilt views. instantiateItem adds the
 * view at a position to the container and returns that same view as the page key, isViewFromObject
 * matches keys by identity, and destroyItem removes the view again.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.autoscroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class AutoScrollAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public AutoScrollAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(this.views.get(position));
    }

    @Override
    public int getCount() {
        // The page count is fixed at four whatever the list size, so the list needs at least four
        // views or get(position) throws.
        return 4;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Returns null when the view list given is null, so no page is added to the container.
        ArrayList<View> arrayList = this.views;
        if (arrayList == null) {
            return null;
        }
        View view = arrayList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }
}
