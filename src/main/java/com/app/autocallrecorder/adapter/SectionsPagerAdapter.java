/*
 * Supplies four pager tabs in fixed order (recording, settings, mobile locator, backup), creating
 * each tab's fragment with its position and a title from string resources. Every fragment getItem
 * creates is also kept in a map keyed by its TabItems value. getFragmentAt and getCachedFragment
 * can therefore return a fragment only after getItem has run for that tab; before then they return
 * null. indexOfTab maps a tab back to its position.
 */
package com.app.autocallrecorder.adapter;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.enums.TabItems;
import com.app.autocallrecorder.fragments.BaseFragment;
import com.app.dashboardnew.fragments.LocationFragmentNew;
import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.app.dashboardnew.fragments.SettingsFragmentNew;
import com.app.dashboardnew.drive.CloudFragmentNew;

import java.util.HashMap;
import java.util.Map;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final Resources resources;
    private final TabItems[] tabs;
    /**
     * Latest fragment per tab; a repeat getItem for the same tab replaces the entry.
     */
    private Map fragments;


    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        fragments =new HashMap();
        tabs = createTabs();
        resources = context.getResources();
    }
    private TabItems[] createTabs() {
        return new TabItems[] {
                TabItems.RECORDING,
                TabItems.SETTING,
                TabItems.MOBILE_LOCATOR,
                TabItems.BACKUP,
        };
    }

    /**
     * Linear search over the fixed tab order; returns -1 for a tab not in the list.
     */
    public int indexOfTab(TabItems tabItem){
        for(int i=0 ;i<tabs.length;i++){
            if(tabItem==tabs[i])
                return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (tabs[position]) {

            case RECORDING:
                return resources.getString(R.string.X0);
            case SETTING:
                return resources.getString(R.string.h1);
            case MOBILE_LOCATOR:
                return resources.getString(R.string.d0);
            case BACKUP:
                return resources.getString(R.string.i);
        }
        // Reached only for a tab value outside the four handled cases.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        TabItems tabItems = tabs[position];
        BaseFragment fragment=null;
        switch (tabItems){
            case RECORDING:
                fragment = RecordedFragmentnew.newInstance(position);
                break;
            case SETTING:
                fragment = SettingsFragmentNew.newInstance(position);
                break;
            case MOBILE_LOCATOR:
                fragment = LocationFragmentNew.newInstance(position);
                break;
            case BACKUP:
                fragment = CloudFragmentNew.newInstance(position);
                break;
        }
        // Entries are recorded only here; FragmentPagerAdapter can reuse a fragment already held
        // by the FragmentManager without calling getItem, and then the map has no entry for it.
        if (fragment !=null) {
            fragments.put(tabItems, fragment);
        }
        return fragment;
    }

    public Fragment getFragmentAt(int position){
        return (Fragment) fragments.get(tabs[position]);
    }

    public Fragment getCachedFragment(TabItems item) {
        return (Fragment) fragments.get(item);
    }
}
