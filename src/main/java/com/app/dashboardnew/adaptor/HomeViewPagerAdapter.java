/*
 * Supplies the home screen's pager pages: position 0 is the recorded-recordings fragment, 1 a tool
 * fragment and 2 the settings fragment, with titles taken from the given array.
 */
package com.app.dashboardnew.adaptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.app.dashboardnew.fragments.SettingsFragmentNew;
import com.app.dashboardnew.fragments.ToolFragment;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private RecordedFragmentnew recordedFragment;
    private SettingsFragmentNew settingsFragment;

    public HomeViewPagerAdapter(@NonNull FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        // The recorded and settings fragments are created once and returned on every getItem call,
        // while ToolFragment is made fresh each time the pager asks.
        recordedFragment = new RecordedFragmentnew();
        settingsFragment = new SettingsFragmentNew();
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, but getItem builds pages only for positions 0
        // to 2 and returns null for any other.
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:

                return recordedFragment;
            case 1:
                return new ToolFragment();
            case 2:
                return settingsFragment;
        }
        return null;
    }
}
