package com.q4u.autodelete.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import engine.app.adshandler.AHandler;

/**
 * Base of the auto-delete list screens: onCreate sets up the layout, then the data, and the
 * screens get banners and keyboard control from here.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void initLayout();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first; initLayout runs before initData, so the data setup can use
        // the views.
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
    }

    public View getBannerAd(String placement) {
        return AHandler.getInstance().getBannerView(this, placement);
    }

    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles, so if the keyboard is already up it gets hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached; without a window token, nothing is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A change of page is an ad break: shows a full-screen ad when one is ready. */
    public void onPageChanged() {
        AHandler.getInstance().showFullAds(this, false);
    }

    /** Rebuilds the options menu for the page now shown. */
    public void refreshPage() {
        invalidateOptionsMenu();
    }
}
