/*
 * Supplies the three tabs of a pager (call log, contacts, and a manual add-number page), each
 * backed by a fragment that receives the same number list. getItem builds a fresh fragment for a
 * position and logs an analytics event. instantiateItem runs for both new and restored fragments
 * and hands the activity and list to them again, so the three fragment fields point at the
 * attached instances. search forwards filter text to the stored call-log or contacts fragment.
 */
package com.q4u.autodelete.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.q4u.autodelete.fragments.AddNumberFragment;
import com.q4u.autodelete.fragments.ContactFragment;
import com.q4u.autodelete.fragments.ListRecent;
import com.q4u.autodelete.utils.Preference;

import engine.app.analytics.AppAnalyticsKt;

import java.util.List;

public class BlockViewpagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final Preference preference;
    private ListRecent listRecentFragment;
    private ContactFragment contactFragment;
    private AddNumberFragment addNumberFragment;

    /**
     * The same list object is passed to every fragment this adapter sets up.
     */
    private final List numberList;

    /**
     * context is cast to Activity when the call-log and add-number fragments are set up, so it
     * must be an Activity instance or those calls throw ClassCastException.
     */
    public BlockViewpagerAdapter(FragmentManager supportFragmentManager, Context context, List numberList) {
        super(supportFragmentManager);
        this.context = context;
        preference = new Preference(context);
        this.numberList = numberList;
    }

    @Override
    public int getCount() {
        // Must match the positions handled by getPageTitle and getItem; both return null for any
        // position other than 0, 1 or 2.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Call Logs";
        } else if (position == 1) {
            return "Contacts";
        } else if (position == 2) {
            return "Add Number";
        } else return null;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            AppAnalyticsKt.logEvent(context, "Auto_Delete_Add_Number_CallLog");
            // Only the call-log tab records in Preference that it has been shown.
            preference.setCallLogShown(true);
            listRecentFragment = new ListRecent();
            listRecentFragment.setActivityAndBlockedList((Activity) context, numberList);
            return listRecentFragment;

        } else if (position == 1) {
            AppAnalyticsKt.logEvent(context, "Auto_Delete_Add_Number_Contact");
            contactFragment = new ContactFragment();
            contactFragment.setBlockList(numberList);
            return contactFragment;

        } else if (position == 2) {
            AppAnalyticsKt.logEvent(context, "Auto_Delete_Add_Number");
            addNumberFragment = new AddNumberFragment();
            addNumberFragment.setActivityAndBlockList((Activity) context, numberList);
            return addNumberFragment;

        } else return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns a fragment the FragmentManager already holds without calling
        // getItem, for example one recreated by the system, and such an instance has had none of
        // the setters called. Re-running them here covers both paths and refreshes the stored
        // field.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ListRecent) {
            listRecentFragment = (ListRecent) item;
            listRecentFragment.setActivityAndBlockedList((Activity) context, numberList);
        } else if (item instanceof ContactFragment) {
            contactFragment = (ContactFragment) item;
            contactFragment.setBlockList(numberList);
        } else if (item instanceof AddNumberFragment) {
            addNumberFragment = (AddNumberFragment) item;
            addNumberFragment.setActivityAndBlockList((Activity) context, numberList);
        }
        return item;
    }

    /**
     * Only positions 0 and 1 can be searched; any other position does nothing. Calling this before
     * that tab has been instantiated throws a NullPointerException because the field is still null.
     */
    public void search(int position, String searchTape) {
        // Each search also logs an analytics event that names the tab being searched.
        if (position == 0) {
            AppAnalyticsKt.logEvent(context, "Auto_Delete_Add_Number_Page_Search_Call");
            listRecentFragment.filter(searchTape);

        } else if (position == 1) {
            AppAnalyticsKt.logEvent(context, "Auto_Delete_Add_Number_Page_Search_Contact");
            contactFragment.filterContacts(searchTape);

        }

    }
}
