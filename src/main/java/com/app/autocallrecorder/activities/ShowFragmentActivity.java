/*
 * Shows one screen, chosen by the "type" extra, which must name a TabItems constant. onCreate
 * builds the matching fragment and title and puts the fragment in container Y0. As a cloud base
 * activity, it passes the sign-in, sign-out and account-image callbacks on only when the hosted
 * fragment is a CloudFragmentNew. A new intent's "query" extra goes only to a RecordedFragmentnew.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.enums.TabItems;
import com.app.autocallrecorder.fragments.FAQFragment;
import com.app.dashboardnew.fragments.LocationFragmentNew;
import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.app.dashboardnew.fragments.SettingsFragmentNew;
import com.app.dashboardnew.drive.CloudBaseActivityNew;
import com.app.dashboardnew.drive.CloudFragmentNew;

public class ShowFragmentActivity extends CloudBaseActivityNew{


    private Fragment currentFragment;

    @Override
    protected void setAccountImage(Bitmap bitmap) {
        super.setAccountImage(bitmap);
        if (currentFragment instanceof CloudFragmentNew) {
            ((CloudFragmentNew) currentFragment).showThumbnail(bitmap);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(currentFragment instanceof RecordedFragmentnew){
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.c0);
        System.out.println("Check Logs ShowFAc 005 :: " + this.getIntent().hasExtra("type"));
        // Without the extra the activity closes at once. A value that names no TabItems constant
        // makes valueOf throw.
        if (!this.getIntent().hasExtra("type")) {
            this.finish();
            return;
        }

        Log.d("ShowFragmentActivity", "Check Logs ShowFAc 005...." +  this.getIntent().hasExtra("type")
                + "    " + this.getIntent().getStringExtra("type"));

        final TabItems tabItems = TabItems.valueOf(this.getIntent().getStringExtra("type"));
        String s = null;
        this.currentFragment = null;
        // Constants with no case here leave both the fragment and the title null.
        switch (tabItems) {
            default:
                break;
            case SETTING:
                this.currentFragment = SettingsFragmentNew.newInstance(0);
                s = this.getString(R.string.h1);
                break;
            case MOBILE_LOCATOR:
                this.currentFragment = LocationFragmentNew.newInstance(0);
                s = this.getString(R.string.d0);
                break;
            case RECORDING:
                this.currentFragment = RecordedFragmentnew.newInstance(0);
                s = this.getString(R.string.X0);
                break;
            case FAQ:
                this.currentFragment = FAQFragment.newInstance(0);
                s = this.getString(R.string.U);
                break;
            case BACKUP:
                this.currentFragment = CloudFragmentNew.newInstance(0);
                s = this.getString(R.string.recorder_backup);
                break;
        }
        this.setTitle((CharSequence) s);
        this.replaceFragment(this.currentFragment, false, R.id.Y0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("ShowFragmentActivity", "Test onNewIntent..." +  intent.getStringExtra("query"));
        if(currentFragment instanceof RecordedFragmentnew){
            ((RecordedFragmentnew) currentFragment).onQueryTextSubmit(intent.getStringExtra("query"));

        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {

        if (menuItem.getItemId() == 16908332) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("Check Logs ShowFAc 006 :: ");
    }





    /**
     * The value from getEmail2 is passed first and getDisplayName2 second, the same order
     * TabbedActivity uses.
     */
    @Override
    protected void onSignedIn() {

        String name = getEmail2();
        String email = getDisplayName2();
        if (currentFragment instanceof CloudFragmentNew) {
            ((CloudFragmentNew) currentFragment).showMessage(name, email);
        }
    }

    @Override
    protected void onSignInCancelled() {
        clearSignedIn();
    }

    @Override
    protected void clearSignedIn() {
        super.clearSignedIn();
        if (currentFragment instanceof CloudFragmentNew) {
            ((CloudFragmentNew) currentFragment).
                    showSignedOut();
        }

    }
}
