/*
 * Gives fragments protected helpers that cast the host activity to BaseActivity and forward ad,
 * keyboard, toast and loading-dialog calls to it, plus empty initViews and setupData hooks. The
 * subclasses shown override the hooks and call them in that order from onViewCreated. Most helpers
 * need the fragment to be attached to a BaseActivity: a null or foreign host throws.
 */
package com.app.autocallrecorder.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.autocallrecorder.activities.BaseActivity;

public abstract class BaseFragment extends Fragment {
    /**
     * Asks the host to show its full-screen ad; subclasses call this after button clicks.
     */
    protected void refreshActivity() {
        ((BaseActivity) getActivity()).showFullAds();
    }

    protected void addActivityView(ViewGroup adContainer, String screenName) {
        ((BaseActivity) getActivity()).loadAdInto(adContainer, screenName);
    }

    protected View findActivityView(String screenName) {
        return ((BaseActivity) getActivity()).getBannerAdView(screenName);
    }

    protected View findActivityViewByKey(String screenName) {
        return ((BaseActivity) getActivity()).getInterstitialAdView(screenName);
    }

    protected void resetActivityState() {
        ((BaseActivity) getActivity()).hideKeyBoardFromFocus();
    }

    protected void hideKeyboardFor(View view) {
        ((BaseActivity) getActivity()).hideKeyBoard(view);
    }

    protected void reloadActivityContent() {
        ((BaseActivity) getActivity()).dismissLoadingDialog();
    }


    /**
     * Empty hook; subclasses look up their views here before setupData uses them.
     */
    protected void initViews(View pageView) {
    }

    protected boolean isActivityReady() {
        return ((BaseActivity) getActivity()).isAdsAllowed();
    }

    protected void setupData() {
    }

    /**
     * pageResId is a string resource shown as a short toast; the null check lets this run while
     * detached without throwing.
     */
    protected void setActivityPage(int pageResId) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((BaseActivity) activity).showShortToast(pageResId);
        }
    }

    /**
     * Null text is skipped, and any exception, such as a detached host, is swallowed so the caller
     * never fails.
     */
    protected void showActivityMessage(String messageText) {
        if (messageText != null) {
            try {
                ((BaseActivity) getActivity()).showToast(messageText);
            } catch (Exception unused) {
            }
        }
    }

    protected void clearActivityStack() {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }
}
