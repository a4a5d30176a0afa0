/*
 * Shows a single tool screen chosen by the "type" extra, and passes the base activity's Drive
 * sign-in results on to that screen. onCreate maps the extra onto TabItemsNew, builds the matching
 * fragment with newInstance(0), sets the title and places the fragment in the tools container. The
 * sign-in callbacks later check that this same fragment is a CloudFragmentNew before handing it
 * account details.
 */
package com.app.dashboardnew.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.fragments.FAQFragment;
import com.app.dashboardnew.drive.CloudBaseActivityNew;
import com.app.dashboardnew.drive.CloudFragmentNew;
import com.app.dashboardnew.enums.TabItemsNew;
import com.app.dashboardnew.fragments.LocationFragmentNew;

/**
 * Hosts one tool, chosen by the "type" extra (a TabItemsNew name): the mobile number locator or
 * the Google Drive backup. Without the extra, or for another tool, the activity closes.
 */
public class ShowFragmentToolsActivity extends CloudBaseActivityNew {

    /**
     * Set once in onCreate and read by the sign-in callbacks; it stays null when onCreate closes
     * the activity before choosing a tool.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recorder_tools_host);
        String type = getIntent().getStringExtra("type");
        if (type == null) {
            finish();
            return;
        }
        // valueOf throws IllegalArgumentException for a name that is not a constant, so only
        // CALLBLOCKER and VOICERECORDING reach the default and close the screen; FAQ is hosted as
        // well.
        switch (TabItemsNew.valueOf(type)) {
            case MOBILE_LOCATOR:
                currentFragment = LocationFragmentNew.newInstance(0);
                setTitle(R.string.recorder_mobile_locator);
                break;
            case BACKUP:
                currentFragment = CloudFragmentNew.newInstance(0);
                setTitle(R.string.recorder_backup);
                break;
            case FAQ:
                currentFragment = FAQFragment.newInstance(0);
                setTitle(R.string.recorder_faq);
                break;
            default:
                finish();
                return;
        }
        // The up arrow this enables is handled in onOptionsItemSelected as a back press.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        replaceFragment(currentFragment, false, R.id.recorder_tools_container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onSignedIn() {
        // Only the backup tool shows account details; the other tools ignore sign-in results.
        if (currentFragment instanceof CloudFragmentNew) {
            ((CloudFragmentNew) currentFragment).showMessage(getEmail2(), getDisplayName2());
        }
    }

    @Override
    protected void onSignInCancelled() {
        if (currentFragment instanceof CloudFragmentNew) {
            ((CloudFragmentNew) currentFragment).showSignedOut();
        }
    }

    @Override
    protected void setAccountImage(Bitmap accountImage) {
        super.setAccountImage(accountImage);
        if (currentFragment instanceof CloudFragmentNew) {
            ((CloudFragmentNew) currentFragment).showThumbnail(accountImage);
        }
    }
}
