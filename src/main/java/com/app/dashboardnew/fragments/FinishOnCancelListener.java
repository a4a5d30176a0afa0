/*
 * Cancel listener that finishes the activity hosting the fragment field when the dialog is
 * cancelled; the field must be set first.
 */
package com.app.dashboardnew.fragments;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    RecordedFragmentnew fragment;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        fragment.getActivity().finish();
    }
}
